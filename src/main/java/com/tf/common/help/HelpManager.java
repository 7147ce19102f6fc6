package com.tf.common.help;

/**
 * Entry point of the help: the help follows the registration of the copy.
 */
public class HelpManager {

    private HelpManager() {
    }

    /** Enables the help for a registered copy, disables it otherwise. */
    public static void setRegistered(boolean registered) {
        HelpState.setEnabled(registered);
    }
}
