/*
 * Off the event thread, this Runnable sleeps for the delay and then re-posts itself with
 * invokeLater. Its second run therefore applies the cursor recursively on the event thread.
 */
package com.tf.webtop;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Sets a cursor on a component and its children after a delay.
 */
class CursorSetter implements Runnable {
    private final Component component;
    private final int cursorType;
    private final int delay;

    CursorSetter(Component component, int cursorType, int delay) {
        this.component = component;
        this.cursorType = cursorType;
        this.delay = delay;
    }

    CursorSetter(Component component, int cursorType) {
        this(component, cursorType, 0);
    }

    public void run() {
        if (SwingUtilities.isEventDispatchThread()) {
            WebtopManager.setCursorRecursive(component, Cursor.getPredefinedCursor(cursorType));
            return;
        }
        try {
            // An interrupted sleep drops the cursor change entirely. A delay of 0 simply hands the
            // work over to the event thread.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        SwingUtilities.invokeLater(this);
    }
}
