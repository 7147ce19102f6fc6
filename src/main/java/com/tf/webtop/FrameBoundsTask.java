/*
 * Runnable that applies a stored size and location to the frame, then revalidates and repaints its
 * root pane so the new bounds are laid out and drawn.
 */
package com.tf.webtop;

import java.awt.Dimension;
import java.awt.Point;

class FrameBoundsTask implements Runnable {
    
    private final Dimension size;
    private final Point location;
    private final ThinkfreeOffice frame;
    
    FrameBoundsTask(ThinkfreeOffice frame, Dimension size, Point location) {
        this.frame = frame;
        this.size = size;
        this.location = location;
    }
    
    public void run() {
        frame.setSize(size);
        frame.setLocation(location);
        frame.getRootPane().revalidate();
        frame.getRootPane().repaint();
    }
}
