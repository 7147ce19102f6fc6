package com.tf.webtop;

import com.tf.webtop.toolbar.SettingsWindowManager;

class PreferencesRunner implements Runnable{
	private final MacAppHandler owner;
	PreferencesRunner(MacAppHandler arg0){
		owner=arg0;
	}
	/** {@inheritDoc} */
	public void run() {
		SettingsWindowManager wm=SettingsWindowManager.getInstance();
		wm.showWindow();
	}

}
