package com.tf.common.manager;

/**
 * An editor or viewer of the registry: its class and the file extensions it opens.
 */
public class EditorEntry {
    private final String className;
    private final String extensions;

    EditorEntry(String className, String extensions) {
        this.className = className;
        this.extensions = extensions;
    }

    public String getClassName() {
        return className;
    }

    /** The extensions, separated by blanks. */
    public String getExtensions() {
        return extensions;
    }
}
