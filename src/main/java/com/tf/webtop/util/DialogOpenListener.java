package com.tf.webtop.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Reports a DialogHelper dialog once it is on screen, while it still has
 * its unique title (the native side finds it by that title), then gives
 * it back its plain title.
 */
class DialogOpenListener extends WindowAdapter {
    private final JDialog dialog;
    private final String title;

    /**
     * @param pane   the option pane shown in the dialog
     * @param dialog the dialog, titled uniquely
     * @param title  its plain title
     */
    DialogOpenListener(DialogHelper pane, JDialog dialog, String title) {
        this.dialog = dialog;
        this.title = title;
    }

    public void windowOpened(WindowEvent e) {
        DialogHelper.reportDialogShown(dialog);
        dialog.setTitle(title);
        dialog.removeWindowListener(this);
    }
}
