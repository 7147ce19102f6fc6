package com.tf.webtop.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {

	private final Updater owner;

	DismissListener(Updater owner) {

		this.owner = owner;
	}

	/**
	 * Closes the confirmation dialog without confirming.
	 */
	public void actionPerformed(ActionEvent ae) {
		
		Updater.setConfirmed(false);
	    owner.confirmDialog.dispose();
	    owner.confirmDialog = null;
	}

} // end class DismissListener
