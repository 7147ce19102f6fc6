/*
 * Closing the dialog from its window frame cancels all pages, the same as Cancel does, but without
 * disposing here.
 */
package com.tf.webtop.pref;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter{
	private final SettingsDialog dialog;
	
	WindowCloseListener(SettingsDialog dialog){
		this.dialog = dialog;
	}

	/**
	 * @see java.awt.event.WindowAdapter#windowClosing(WindowEvent)
	 */
	public void windowClosing(WindowEvent e){
		dialog.cancelPages();
	}
}
