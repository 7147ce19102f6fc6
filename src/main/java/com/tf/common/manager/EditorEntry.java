package com.tf.common.manager;

import java.util.Vector;

/**
 * An editor or viewer of the registry: its class and the file extensions it opens.
 */
public class EditorEntry {
    private final String className;
    private final Vector extensions;

    EditorEntry(String className, Vector extensions) {
        this.className = className;
        this.extensions = extensions;
    }

    public String getClassName() {
        return className;
    }

    /** The extensions, each a list element. */
    public Vector getExtensions() {
        return extensions;
    }
}
