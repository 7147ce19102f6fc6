/*
 * Window listener that disposes the given TimeBombDialog as soon as its window starts closing.
 */
package com.tf.webtop;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DisposeOnCloseListener extends WindowAdapter {
	private final TimeBombDialog dialog;
	
	DisposeOnCloseListener(TimeBombDialog dialog){
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}
}
