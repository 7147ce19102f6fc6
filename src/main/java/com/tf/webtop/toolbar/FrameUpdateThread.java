/*
 * Thread whose only work is to queue a FrameRefresher on the Swing event thread; getToolbar lets
 * that refresher reach this thread's toolbar.
 */
package com.tf.webtop.toolbar;

import javax.swing.SwingUtilities;

class FrameUpdateThread extends Thread {
    private final ToolbarController toolbar;
    FrameUpdateThread(ToolbarController toolbar) {
	this.toolbar = toolbar;
    }

    public void run() {
	SwingUtilities.invokeLater(new FrameRefresher(this));
    }

    static ToolbarController getToolbar(FrameUpdateThread thread) {
	return thread.toolbar;
    }
}
