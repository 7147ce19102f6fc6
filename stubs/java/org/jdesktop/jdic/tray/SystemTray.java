/*
 * Stand-in for the JDIC tray API (org.jdesktop.jdic.tray), which no package registry serves.
 * Only the members the webtop calls; the work is handed on to java.awt.SystemTray.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;

public class SystemTray {
    private static SystemTray defaultTray;

    private SystemTray() {
    }

    public static synchronized SystemTray getDefaultSystemTray() {
        if (defaultTray == null) {
            defaultTray = new SystemTray();
        }
        return defaultTray;
    }

    public void addTrayIcon(TrayIcon icon) {
        if (!java.awt.SystemTray.isSupported()) {
            System.err.println("SystemTray: no system tray on this desktop");
            return;
        }
        try {
            java.awt.SystemTray.getSystemTray().add(icon.awtIcon);
        } catch (AWTException e) {
            System.err.println("SystemTray: " + e.getMessage());
        }
    }

    public void removeTrayIcon(TrayIcon icon) {
        if (java.awt.SystemTray.isSupported()) {
            java.awt.SystemTray.getSystemTray().remove(icon.awtIcon);
        }
    }
}
