package com.tf.common.control.impl;

import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * Creates the file dialog of the platform: the native one on the Mac, a
 * Swing file chooser elsewhere.
 */
public class FileDialogFactory {

    /**
     * @param parent owner of the dialog
     * @param title  dialog title
     * @param mode   java.awt.FileDialog.LOAD or java.awt.FileDialog.SAVE
     */
    public static IFileDialog createFileDialog(JFrame parent, String title, int mode) {
        String os = System.getProperty("os.name").toLowerCase(Locale.US);
        if (os.indexOf("mac") > -1) {
            return new AwtFileDialog(parent, title, mode);
        }
        return new SwingFileDialog(parent, title, mode);
    }

    /**
     * Splits an extension list of a filter row into bare lower-case
     * extensions; returns null when the row accepts every file.
     */
    static String[] parseExtensions(String list) {
        StringTokenizer st = new StringTokenizer(list == null ? "" : list, ";, ");
        String[] exts = new String[st.countTokens()];
        for (int i = 0; i < exts.length; i++) {
            String ext = st.nextToken();
            if (ext.startsWith("*")) {
                ext = ext.substring(1);
            }
            if (ext.startsWith(".")) {
                ext = ext.substring(1);
            }
            if (ext.length() == 0 || ext.equals("*")) {
                return null;
            }
            exts[i] = ext.toLowerCase(Locale.US);
        }
        return exts.length == 0 ? null : exts;
    }

    /**
     * @return true if the file name ends with one of the extensions
     *         (or if there are none)
     */
    static boolean matches(String name, String[] exts) {
        if (exts == null) {
            return true;
        }
        String lower = name.toLowerCase(Locale.US);
        for (int i = 0; i < exts.length; i++) {
            if (lower.endsWith("." + exts[i])) {
                return true;
            }
        }
        return false;
    }
}
