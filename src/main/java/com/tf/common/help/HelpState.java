package com.tf.common.help;

/**
 * Whether the help of the product may be opened (it is for a registered copy).
 */
public class HelpState {

    private static boolean enabled = false;

    private HelpState() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
