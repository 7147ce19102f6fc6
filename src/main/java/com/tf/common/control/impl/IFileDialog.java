package com.tf.common.control.impl;

/**
 * A modal dialog that lets the user choose one file.
 */
public interface IFileDialog {

    /**
     * Sets the file filters: each row is {description, extensions}, the
     * extensions separated by ';', ',' or blanks ("*.doc;*.rtf", "doc rtf");
     * "*" or "*.*" accepts every file.
     *
     * @param filters  the filter rows
     * @param selected index of the filter selected first
     */
    void setFilters(String[][] filters, int selected);

    /** Shows the dialog and waits until the user closes it. */
    void show();

    /** @return the full path of the chosen file, or null if none was chosen */
    String getFile();
}
