/*
 * Wraps a native FileDialog: setFilters installs a filename filter built from one filter row, show
 * blocks until the dialog closes and stores the chosen absolute path, and getFile returns that
 * path afterwards.
 */
package com.tf.common.control.impl;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFrame;

/**
 * IFileDialog on the native java.awt.FileDialog. The native dialog shows
 * one filter only: the selected row.
 */
class AwtFileDialog implements IFileDialog {

    private final FileDialog dialog;
    private String file;

    AwtFileDialog(JFrame parent, String title, int mode) {
        dialog = new FileDialog(parent, title, mode);
    }

    public void setFilters(String[][] filters, int selected) {
        // A row that accepts every file yields null extensions, which match any name.
        String[] exts = FileDialogFactory.parseExtensions(filters[selected][1]);
        dialog.setFilenameFilter(new ExtensionFilenameFilter(exts));
    }

    public void show() {
        dialog.setVisible(true);
        if (dialog.getFile() != null) {
            file = new File(dialog.getDirectory(), dialog.getFile()).getAbsolutePath();
        } else {
            // No file chosen means the user cancelled: getFile returns null.
            file = null;
        }
        dialog.dispose();
    }

    public String getFile() {
        return file;
    }
}
