package com.tf.common.event;

import java.awt.Frame;

import com.tf.common.manager.ManagerLocator;

/** The program is reopened: brings its main frame to the front (run on the event thread). */
class ReopenTask implements Runnable {
    public void run() {
        Frame frame = ManagerLocator.getInstance().getMainFrame();
        if (frame != null) {
            frame.setState(Frame.NORMAL);
            frame.setVisible(true);
            frame.toFront();
        }
    }
}
