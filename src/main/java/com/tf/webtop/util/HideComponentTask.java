/*
 * A Runnable that disables and then hides the component given at construction; a null component
 * fails only when run executes.
 */
package com.tf.webtop.util;

import java.awt.Component;

/**
 * 주어진 컴포넌트를 비활성화하고 숨김
 */
public class HideComponentTask implements Runnable {

    Component component;

    public HideComponentTask(Component c) {
        component = c;
    }

    public void run() {
        component.setEnabled(false);
        component.setVisible(false);
    }
}
