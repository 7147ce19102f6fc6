/*
 * Runnable that rebuilds the toolbar, sizes the application frame to its new preferred size,
 * revalidates and repaints it, keeps it on screen via clampPosition and copies the toolbar's title
 * onto it.
 */
package com.tf.webtop.toolbar;

import com.tf.common.manager.ManagerLocator;

import java.awt.Dimension;
import java.awt.Frame;

class FrameRefresher implements Runnable {
    private final FrameUpdateThread owner;

    FrameRefresher(FrameUpdateThread owner) {
	this.owner = owner;
    }

    public void run() {
	Frame frame = ManagerLocator.getManager().getFrame();
	ToolbarController.owner.rebuild();
	// The location is clamped against this preferred size, which also becomes the frame's new
	// size.
	Dimension size = frame.getPreferredSize();
	frame.setSize(size.width, size.height);
	frame.invalidate();
	frame.validate();
	frame.repaint();
	frame.setLocation(ToolbarController.clampPosition(frame.getLocation(), size));
	frame.setTitle(FrameUpdateThread.getToolbar(owner).getTitle());
    }
}
