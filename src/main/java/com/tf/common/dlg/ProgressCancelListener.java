package com.tf.common.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Cancel button of a {@link ProgressDialog}: cancels the task and closes the dialog. */
class ProgressCancelListener implements ActionListener {

    private final ProgressDialog dialog;

    ProgressCancelListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
