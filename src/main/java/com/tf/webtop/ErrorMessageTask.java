/*
 * When run, shows the message in an error dialog owned by the webtop's frame, with the
 * FrameTitleKey resource string as its title.
 */
package com.tf.webtop;

import com.tf.webtop.util.DialogHelper;

import javax.swing.JOptionPane;

/**
 * Shows an error message of the webtop.
 */
class ErrorMessageTask implements Runnable {
    private final WebtopManager owner;
    private final String message;

    ErrorMessageTask(WebtopManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        DialogHelper.showMessage(owner.getFrame(), message, ResourceManager.getString("FrameTitleKey"),
                JOptionPane.ERROR_MESSAGE);
    }
}
