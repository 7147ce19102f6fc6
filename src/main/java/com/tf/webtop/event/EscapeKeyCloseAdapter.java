/*
 * Hides a window when the Escape key is pressed, using the window given at construction or, when
 * that is null, the window containing the component that received the key.
 */
package com.tf.webtop.event;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import com.tf.common.debug.DebugLog;

/**
 * just simple adapter which close ESC key.
 * 
 * @see java.awt.event.KeyEvent
 */
public class EscapeKeyCloseAdapter extends KeyAdapter {

    Window window = null;

    public EscapeKeyCloseAdapter(Window window) {
        this.window = window;
    }

    public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (DebugLog.enabled) {
                DebugLog.log("ESCKeyAdapter", "keyPressed:" + window);
            }
            // A null window makes the target follow each event's source, so one adapter can serve
            // several windows.
            Window nwindow = window != null ? window : SwingUtilities.windowForComponent((Component) evt
                    .getSource());
            nwindow.setVisible(false);
        }
    }
}
