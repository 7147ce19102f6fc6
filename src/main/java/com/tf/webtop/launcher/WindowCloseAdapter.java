package com.tf.webtop.launcher;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Exits the updater when the window is closed.
class WindowCloseAdapter extends WindowAdapter {
	
	private final Updater updater;
	
	WindowCloseAdapter(Updater updater) {
		this.updater = updater;
	}

	public void windowClosing(WindowEvent e) {
		this.updater.exitApplication();
	}
}
