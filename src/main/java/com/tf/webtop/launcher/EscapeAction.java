/*
 * Swing action that ends the application by calling exitApplication on the Updater supplied at
 * construction, for example when bound to the Escape key.
 */
package com.tf.webtop.launcher;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction extends AbstractAction {
    private final Updater updater;

    EscapeAction(Updater updater) {
        this.updater = updater;
    }

    public void actionPerformed(ActionEvent e) {
        updater.exitApplication();
    }
}
