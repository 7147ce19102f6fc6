package com.tf.common.manager;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * The windows of the program.
 */
public class WindowManager {

    private static WindowManager instance = new WindowManager();

    public static WindowManager getInstance() {
        return instance;
    }

    /** The active window, or null. */
    public Window getActiveWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
