/*
 * Disposes the given TimeBombDialog when its window is asked to close, so closing simply releases
 * the dialog.
 */
package com.tf.webtop.license;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DisposeOnCloseListener extends WindowAdapter {
    private final TimeBombDialog dialog;
    
    DisposeOnCloseListener(TimeBombDialog _dialog) {
        dialog = _dialog;
    }
    public void windowClosing(WindowEvent evt) {
        dialog.dispose();
    }
}
