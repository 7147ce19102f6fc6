/*
 * Stand-in for the JDIC tray API (org.jdesktop.jdic.tray), which no package registry serves.
 * Only the members the webtop calls, handed on to java.awt.TrayIcon: the icon and tooltip,
 * the Swing popup menu shown on a right click, an ActionEvent with the command "PressAction"
 * on a left click, and displayMessage as a balloon.
 */
package org.jdesktop.jdic.tray;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class TrayIcon {
    public static final int INFO_MESSAGE_TYPE = 0;
    public static final int ERROR_MESSAGE_TYPE = 1;
    public static final int WARNING_MESSAGE_TYPE = 2;
    public static final int NONE_MESSAGE_TYPE = 3;

    final java.awt.TrayIcon awtIcon;
    private final JPopupMenu menu;
    private final Vector listeners = new Vector();

    public TrayIcon(Icon icon, String caption, JPopupMenu menu) {
        this.menu = menu;
        awtIcon = new java.awt.TrayIcon(toImage(icon), caption);
        awtIcon.setImageAutoSize(true);
        awtIcon.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                    showMenu(e.getXOnScreen(), e.getYOnScreen());
                } else if (SwingUtilities.isLeftMouseButton(e)) {
                    firePressAction(e.getWhen());
                }
            }
        });
    }

    void showMenu(int x, int y) {
        if (menu == null) {
            return;
        }
        menu.setInvoker(menu);
        menu.setLocation(x, y);
        menu.setVisible(true);
    }

    void firePressAction(long when) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PressAction", when, 0);
        Object[] l = listeners.toArray();
        for (int i = 0; i < l.length; i++) {
            ((ActionListener) l[i]).actionPerformed(event);
        }
    }

    public void addActionListener(ActionListener listener) {
        listeners.addElement(listener);
    }

    public void setIcon(Icon icon) {
        awtIcon.setImage(toImage(icon));
    }

    public void displayMessage(String caption, String text, int type) {
        java.awt.TrayIcon.MessageType t = java.awt.TrayIcon.MessageType.NONE;
        if (type == INFO_MESSAGE_TYPE) {
            t = java.awt.TrayIcon.MessageType.INFO;
        } else if (type == ERROR_MESSAGE_TYPE) {
            t = java.awt.TrayIcon.MessageType.ERROR;
        } else if (type == WARNING_MESSAGE_TYPE) {
            t = java.awt.TrayIcon.MessageType.WARNING;
        }
        awtIcon.displayMessage(caption, text, t);
    }

    private static Image toImage(Icon icon) {
        if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImage();
        }
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, image.getGraphics(), 0, 0);
        return image;
    }
}
