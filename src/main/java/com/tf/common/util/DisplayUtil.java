package com.tf.common.util;

import java.awt.Window;

import com.tf.webtop.launcher.Platform;

/**
 * Platform rules of the display: which desktop shows the taskbar or only a
 * tray icon, and how windows are brought to the front. The operating system
 * tests are those of the launcher's Platform.
 */
public class DisplayUtil {

    private static Boolean alwaysOnTop = null;

    public static boolean isMac() {
        return Platform.isMac();
    }

    public static boolean isLinux() {
        return Platform.isLinux();
    }

    /**
     * The X11 desktops (every platform but Windows and Mac) show only a tray
     * icon, no taskbar window.
     */
    public static boolean isTrayOnly() {
        return !Platform.isWindows() && !Platform.isMac();
    }

    /**
     * Closing the taskbar window ends the program, except on Mac where the
     * program stays in the dock and is reopened from there.
     */
    public static boolean isExitOnClose() {
        return !Platform.isMac();
    }

    /**
     * On Windows toFront() does not take the focus from another program;
     * hiding and showing the window again brings it to the front.
     */
    public static boolean needsVisibilityToggle() {
        return Platform.isWindows();
    }

    /**
     * True when the runtime has Window.setAlwaysOnTop(boolean) (Java 5 and
     * later), which the callers invoke by reflection.
     */
    public static synchronized boolean supportsAlwaysOnTop() {
        if (alwaysOnTop == null) {
            try {
                Window.class.getMethod("setAlwaysOnTop", new Class[] { Boolean.TYPE });
                alwaysOnTop = Boolean.TRUE;
            } catch (NoSuchMethodException e) {
                alwaysOnTop = Boolean.FALSE;
            }
        }
        return alwaysOnTop.booleanValue();
    }

    /**
     * The X11 tray shows the 24 pixel PNG icons; the Windows notification
     * area takes the 16 pixel GIF ones.
     */
    public static boolean supportsPngIcons() {
        return !Platform.isWindows();
    }

    /**
     * On the tray desktops other than Linux the licence dialog's owner frame
     * is shown behind the dialog, so that the dialog has a window list entry.
     */
    public static boolean showsOwnerFrame() {
        return isTrayOnly() && !Platform.isLinux();
    }

    /**
     * On Linux the licence dialog's owner frame is shown off the screen: the
     * dialog gets a panel entry while only the dialog is seen.
     */
    public static boolean hidesOwnerFrame() {
        return Platform.isLinux();
    }
}
