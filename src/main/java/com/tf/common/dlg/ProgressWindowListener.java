package com.tf.common.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The window of a {@link ProgressDialog}: starts the task once the dialog is
 * open, cancels it when the dialog is closed.
 */
class ProgressWindowListener extends WindowAdapter {

    private final ProgressDialog dialog;

    ProgressWindowListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void windowOpened(WindowEvent e) {
        dialog.start();
    }

    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
