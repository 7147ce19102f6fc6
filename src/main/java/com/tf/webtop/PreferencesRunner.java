/*
 * Runnable that shows the SettingsWindowManager settings window; MacAppHandler starts it on its
 * own thread.
 */
package com.tf.webtop;

import com.tf.webtop.toolbar.SettingsWindowManager;

class PreferencesRunner implements Runnable{
	private final MacAppHandler owner;
	PreferencesRunner(MacAppHandler handler){
		owner=handler;
	}
	/** {@inheritDoc} */
	public void run() {
		SettingsWindowManager wm=SettingsWindowManager.getInstance();
		wm.showWindow();
	}

}
