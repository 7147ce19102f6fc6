package com.tf.common.manager;

import java.util.Vector;

/**
 * The package files of an application.
 */
public class PackageSet {
    private final Vector entries;

    PackageSet(Vector entries) {
        this.entries = entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    /** The URL of the entry: absolute, server-absolute or relative to the CodeBase. */
    public String getEntry(int index) {
        return (String) entries.elementAt(index);
    }
}
