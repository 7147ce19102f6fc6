/*
 * Hides a login window on Escape, resolving the window as the plain escape adapter does, then
 * exits the platform with status zero if the license nag mode reports the copy as expired.
 */
package com.tf.webtop.event;

import com.tf.webtop.PlatformProperties;
import com.tf.webtop.license.LicenseNagger;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import com.tf.common.debug.DebugLog;

/**
 * just simple adapter which close ESC key.
 * exits when this copy is expired.
 * 
 * @see java.awt.event.KeyEvent
 */
public class LoginEscapeKeyAdapter extends KeyAdapter {

    Window window = null;

    public LoginEscapeKeyAdapter(Window window) {
        this.window = window;
    }

    public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (DebugLog.enabled) {
                DebugLog.log("EscapeKeyCloseAdapterForLoginDialog", "keyPressed:" + window);
            }
            // With no window given, the target is the window holding the component that received
            // the key.
            Window nwindow = window != null ? window : SwingUtilities.windowForComponent((Component) evt
                    .getSource());
            nwindow.setVisible(false);
            
            // Checked only after hiding, so an expired copy first closes the dialog and then shuts
            // down instead of leaving the user at the login screen.
            if(LicenseNagger.getNagMode().isExpired()){
                if (DebugLog.enabled) {
                    DebugLog.log("EscapeKeyCloseAdapterForLoginDialog", "This Copy is expired, so exit!!!");
                }
                PlatformProperties.getInstance().exit(0);
            }
        }
    }
}
