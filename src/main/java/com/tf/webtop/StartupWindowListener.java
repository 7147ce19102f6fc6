/*
 * Starts one StartupThread when the ThinkfreeOffice window opens, then removes itself, so later
 * window-open events start nothing more.
 */
package com.tf.webtop;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * Kick off the startup thread on window open
 */
class StartupWindowListener extends WindowAdapter {
	private final ThinkfreeOffice office;

	StartupWindowListener(ThinkfreeOffice office) {
		this.office = office;
	}

	public void windowOpened(WindowEvent event) {
		new StartupThread().start();
		this.office.removeWindowListener(this);
	}
}
