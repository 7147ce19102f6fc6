package com.tf.common.awt;

import java.awt.Component;
import java.awt.im.InputContext;

/**
 * One input context shared by the program's windows, so that the state of the
 * input method (e.g. the Korean input mode) follows the user from window to
 * window.
 */
public class InputContextHelper {

    private static InputContext sharedContext = null;

    /**
     * Returns the shared input context for the component's window, made on
     * the first call.
     */
    public static synchronized InputContext getInputContext(Component component) {
        if (sharedContext == null) {
            sharedContext = InputContext.getInstance();
        }
        return sharedContext;
    }
}
