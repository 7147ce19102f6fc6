/*
 * Stand-in for MRJ Adapter (net.roydesign.app), which no package registry serves.
 * Only the members MacMRJApplication calls. The About and Quit items are plain menu items;
 * a frameless menu bar is put on an invisible frame, the way MRJ Adapter shows the
 * screen menu bar when no window is open.
 */
package net.roydesign.app;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class Application {
    private static Application instance;
    private final JMenuItem aboutItem = new JMenuItem("About");
    private final JMenuItem quitItem = new JMenuItem("Quit");
    private JFrame framelessHolder;

    public static synchronized Application getInstance() {
        if (instance == null) {
            instance = new Application();
        }
        return instance;
    }

    public JMenuItem getAboutJMenuItem() {
        return aboutItem;
    }

    public JMenuItem getQuitJMenuItem() {
        return quitItem;
    }

    public void setFramelessJMenuBar(JMenuBar menuBar) {
        if (framelessHolder == null) {
            framelessHolder = new JFrame();
            framelessHolder.setUndecorated(true);
            framelessHolder.setSize(0, 0);
        }
        framelessHolder.setJMenuBar(menuBar);
    }
}
