/*
 * Wraps a JFileChooser: setFilters turns each row into a chooser filter and preselects one, show
 * opens a save or open dialog by mode and stores the absolute path of the approved file, and
 * getFile returns that path, or null after cancel.
 */
package com.tf.common.control.impl;

import java.awt.FileDialog;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * IFileDialog on a Swing JFileChooser.
 */
class SwingFileDialog implements IFileDialog {

    private final JFrame parent;
    private final int mode;
    private final JFileChooser chooser = new JFileChooser();
    private String file;

    SwingFileDialog(JFrame parent, String title, int mode) {
        this.parent = parent;
        this.mode = mode;
        chooser.setDialogTitle(title);
    }

    public void setFilters(String[][] filters, int selected) {
        chooser.resetChoosableFileFilters();
        // Without this the chooser would offer its own all-files entry beside the rows.
        chooser.setAcceptAllFileFilterUsed(false);
        for (int i = 0; i < filters.length; i++) {
            FileFilter filter = new ExtensionFilter(filters[i][0],
                    FileDialogFactory.parseExtensions(filters[i][1]));
            chooser.addChoosableFileFilter(filter);
            // The selected row becomes the current filter; each row's index matches its position
            // in filters.
            if (i == selected) {
                chooser.setFileFilter(filter);
            }
        }
    }

    public void show() {
        // Only FileDialog.SAVE opens a save dialog; any other mode, LOAD included, opens an open
        // dialog.
        int result = (mode == FileDialog.SAVE) ? chooser.showSaveDialog(parent)
                : chooser.showOpenDialog(parent);
        if (result == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            file = chooser.getSelectedFile().getAbsolutePath();
        } else {
            // Cancel, an error or no selection leaves no file.
            file = null;
        }
    }

    public String getFile() {
        return file;
    }
}
