package com.tf.webtop;

import com.tf.common.debug.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the application's About menu item.
 */
class AboutMenuListener implements ActionListener {
	/**
	 * Invoked when an action occurs.
	 **/
	public void actionPerformed(ActionEvent e) {
		// The log line is written only when DebugLog.DEBUG is set; the About action always reaches
		// MacMRJApplication.
		if(DebugLog.DEBUG) DebugLog.printEx("MacMRJApplication", "AboutMenuItem!");
		MacMRJApplication.onAboutMenu();
	}
}
