/*
 * Ties the settings dialog's OK and Cancel buttons to the dialog-wide apply and cancel steps.
 */
package com.tf.webtop.pref;

import com.tf.webtop.ThinkfreeOffice;

import java.awt.event.ActionEvent;

class OkCancelHandler extends OptionsPage{
	private final SettingsDialog settingsDialog;
	
	OkCancelHandler(SettingsDialog settingsDialog, SettingsDialog dialog){
		super(dialog);
		this.settingsDialog = settingsDialog;
	}

	/**
	 * @see com.tf.webtop.pref.OptionsPage#init()
	 */
	public void init(){
		// The buttons reach this listener only after init has run.
		SettingsDialog.getOkButton(settingsDialog).addActionListener(this);
		SettingsDialog.getCancelButton(settingsDialog).addActionListener(this);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
		Object obj = e.getSource();
		if(obj == SettingsDialog.getOkButton(settingsDialog)){
			boolean applied = settingsDialog.applyPages();
			settingsDialog.dispose();
			// A relaunch happens only if every page applied and the dialog requests one, and it
			// comes after the dialog is disposed.
			if (applied && SettingsDialog.shouldRelaunch(settingsDialog))
				ThinkfreeOffice.launch();
		}else if(obj == SettingsDialog.getCancelButton(settingsDialog)){
			settingsDialog.cancelPages();
			settingsDialog.dispose();
		}
	}
}
