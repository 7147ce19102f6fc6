package com.tf.webtop;

import com.tf.common.api.Editor;
import com.tf.common.manager.ApplicationInstanceManager;
import com.tf.common.manager.ExitHandler;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.toolbar.ToolbarController;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The exit of ThinkFree Office: the open editors are asked to close, then the state is saved.
 */
class OfficeExitHandler extends ExitHandler implements Runnable {

    private Vector editors;

    private boolean refused;

    /**
     * Asks each open editor window to close; an editor that stays open cancels the exit.
     * Off the event thread, the exit also waits until the user has closed the open messages.
     */
    public boolean confirmExit() {
        editors = ApplicationInstanceManager.getInstance().getEditors();
        if (SwingUtilities.isEventDispatchThread()) {
            run();
        } else {
            try {
                SwingUtilities.invokeAndWait(this);
                while (isModalDialogShowing()) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return !refused;
    }

    private static boolean isModalDialogShowing() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof Dialog && ((Dialog) windows[i]).isModal() && windows[i].isShowing()) {
                return true;
            }
        }
        return false;
    }

    public void run() {
        refused = false;
        for (int i = 0; i < editors.size(); i++) {
            Window window = ((Editor) editors.elementAt(i)).getWindow();
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            refused = refused || window.isVisible();
        }
    }

    /** Tells the shutdown listeners, saves the toolbar state, the profile and the properties file. */
    public void prepareExit() {
        PlatformProperties.getInstance().notifyListeners();
        ThinkfreeOffice office = (ThinkfreeOffice) ManagerLocator.getInstance().getMainFrame();
        if (office != null && office.isLaunched()) {
            ToolbarController.getInstance().finalize();
        }
        ProfileManager.getInstance().saveProfile();
        PlatformProperties.getInstance().saveToFile();
    }
}
