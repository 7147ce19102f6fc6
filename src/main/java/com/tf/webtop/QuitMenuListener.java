package com.tf.webtop;

import com.tf.common.debug.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the application's Quit menu item.
 */
class QuitMenuListener implements ActionListener {
	/**
	 * Invoked when an action occurs.
	 **/
	public void actionPerformed(ActionEvent e) {
		// The log line is written only when DebugLog.DEBUG is set; the Quit action always reaches
		// MacMRJApplication.
		if(DebugLog.DEBUG) DebugLog.printEx("MacMRJApplication", "QuitMenuItem!");
		MacMRJApplication.onQuitMenu();
	}
}
