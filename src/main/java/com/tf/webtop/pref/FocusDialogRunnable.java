/*
 * Runnable that moves keyboard focus to the settings dialog's OK button through a SettingsDialog
 * accessor.
 */
package com.tf.webtop.pref;

class FocusDialogRunnable implements Runnable{
	private final SettingsDialog dialog;

	/**
	 * @param dialog
	 */
	FocusDialogRunnable(SettingsDialog dialog){
		this.dialog = dialog;
	}

	public void run(){
		SettingsDialog.getOkButton(dialog).requestFocus();
	}
}
