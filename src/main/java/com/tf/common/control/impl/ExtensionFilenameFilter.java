package com.tf.common.control.impl;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the file names with one of the extensions (the native dialog's filter). */
class ExtensionFilenameFilter implements FilenameFilter {

    private final String[] exts;

    ExtensionFilenameFilter(String[] exts) {
        this.exts = exts;
    }

    public boolean accept(File dir, String name) {
        return FileDialogFactory.matches(name, exts);
    }
}
