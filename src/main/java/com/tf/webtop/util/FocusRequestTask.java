package com.tf.webtop.util;

import javax.swing.JComponent;

/**
 * Requests the focus for the given component.
 */
public class FocusRequestTask implements Runnable {

    JComponent component;

    public FocusRequestTask(JComponent c) {
        component = c;
    }

    public void run() {
        component.requestFocus();
    }
}
