/*
 * Routes a close request on a CDKeyDialog window: while the dialog's done flag is false it calls
 * closeDialog, otherwise saveAndClose.
 */
package com.tf.webtop.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseActionListener extends WindowAdapter{
    private final CDKeyDialog dialog;
    
    CloseActionListener(CDKeyDialog _dialog) {
        dialog = _dialog;
    }
    
    public void windowClosing(WindowEvent event) {
        if (!dialog.done) {
            dialog.closeDialog();
        } else {
            dialog.saveAndClose();
        }
    }
}
