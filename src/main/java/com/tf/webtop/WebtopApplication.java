package com.tf.webtop;

import javax.swing.JMenuBar;

/**
 * The manager of the webtop on Mac OS, where the screen menu bar stays when no window is open.
 */
public class WebtopApplication extends WebtopManager {

    /** Opens the folders window (File > Folders). */
    public void showFolders() {
        // The folders window opens through createNewDocument.
        createNewDocument();
    }

    /** The menu bar shown while no window is open. */
    public void installMenuBar(JMenuBar menuBar) {
        // Has effect only when apple.laf.useScreenMenuBar is "true".
        MacMRJApplication.setFramelessMenuBar(menuBar);
    }
}
