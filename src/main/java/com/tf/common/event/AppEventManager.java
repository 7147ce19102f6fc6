package com.tf.common.event;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import com.tf.common.manager.ManagerLocator;

/**
 * Events of the operating system about the whole program, such as the Mac
 * dock asking to reopen it.
 */
public class AppEventManager {

    private static AppEventManager instance;

    public static synchronized AppEventManager getInstance() {
        if (instance == null) {
            instance = new AppEventManager();
        }
        return instance;
    }

    /** The program is reopened: its main frame is brought to the front on the event thread. */
    public void notifyReopen() {
        SwingUtilities.invokeLater(new ReopenTask());
    }

    static class ReopenTask implements Runnable {
        public void run() {
            Frame frame = ManagerLocator.getInstance().getMainFrame();
            if (frame != null) {
                frame.setState(Frame.NORMAL);
                frame.setVisible(true);
                frame.toFront();
            }
        }
    }
}
