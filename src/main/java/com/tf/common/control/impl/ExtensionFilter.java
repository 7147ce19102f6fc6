package com.tf.common.control.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** One filter row of a {@link SwingFileDialog}: a description and its extensions. */
class ExtensionFilter extends FileFilter {
    private final String description;
    private final String[] exts;

    ExtensionFilter(String description, String[] exts) {
        this.description = description;
        this.exts = exts;
    }

    public boolean accept(File f) {
        return f.isDirectory() || FileDialogFactory.matches(f.getName(), exts);
    }

    public String getDescription() {
        return description;
    }
}
