package com.tf.webtop.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.tf.webtop.ResourceManager;

/**
 * The splash shown while the program starts: a small undecorated window with
 * the product name in the middle of the screen. The mode is the launch target
 * of the command line (Office, Config or an application); hide and close act
 * on the splash of that mode, or with null on whatever splash shows. The
 * window is handled on the event thread.
 */
public class SplashWindow {

    static final int SHOW = 0;
    static final int HIDE = 1;
    static final int CLOSE = 2;

    /** Touched on the event thread only (by SplashTask). */
    static JWindow window = null;
    static String shownMode = null;

    public static void show(String mode) {
        ResourceManager.getInstance();
        SwingUtilities.invokeLater(new SplashTask(SHOW, mode, ResourceManager.getString("PRODUCTNAME")));
    }

    public static void hide(String mode) {
        SwingUtilities.invokeLater(new SplashTask(HIDE, mode, null));
    }

    /** Hides the splash and frees its window. */
    public static void close(String mode) {
        SwingUtilities.invokeLater(new SplashTask(CLOSE, mode, null));
    }

    static JWindow createWindow(String productName) {
        JLabel label = new JLabel(productName, SwingConstants.CENTER);
        label.setFont(label.getFont().deriveFont(Font.BOLD, 18f));

        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
                BorderFactory.createEmptyBorder(30, 60, 30, 60)));
        panel.add(label);

        JWindow splash = new JWindow();
        splash.getContentPane().add(panel);
        splash.pack();
        return splash;
    }
}
