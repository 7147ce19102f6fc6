/*
 * A Swing action that, when fired, disposes the confirmation dialog held by the Updater it was
 * built with.
 */
package com.tf.webtop.launcher;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// Closes the confirmation dialog.
class DisposeAction extends AbstractAction {
	
	private final Updater updater;
	
	DisposeAction(Updater updater) {
		this.updater = updater;
	}

	public void actionPerformed(ActionEvent e) {
        this.updater.confirmDialog.dispose();
    }
}
