/*
 * Button handler: sets Updater's static confirmed flag, then disposes the confirmation dialog held
 * by the given updater.
 */
package com.tf.webtop.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Confirms the update and closes the confirmation dialog.
class DisposeConfirmListener implements ActionListener {

	private final Updater updater;
	
	DisposeConfirmListener(Updater updater) {
		this.updater = updater;
	}
	
	public void actionPerformed(ActionEvent e) {
		Updater.setConfirmed(true);
		this.updater.confirmDialog.dispose();
		// Drops the reference to the dialog just disposed.
		this.updater.confirmDialog = null;
	}

}
