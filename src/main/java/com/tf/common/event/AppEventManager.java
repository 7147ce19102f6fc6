package com.tf.common.event;

import javax.swing.SwingUtilities;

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
}
