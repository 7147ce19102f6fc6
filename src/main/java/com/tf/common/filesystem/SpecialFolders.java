package com.tf.common.filesystem;

import java.io.File;

/**
 * The special folders of the user's desktop environment.
 */
public class SpecialFolders {

    private static SpecialFolders instance;

    public static synchronized SpecialFolders getInstance() {
        if (instance == null) {
            instance = new SpecialFolders();
        }
        return instance;
    }

    /**
     * Returns the path of the special folder with the key ("DESKTOP": the
     * Desktop folder in the user's home), null for an unknown key.
     */
    public String getPath(String key) {
        if ("DESKTOP".equals(key)) {
            return new File(System.getProperty("user.home"), "Desktop").getPath();
        }
        return null;
    }
}
