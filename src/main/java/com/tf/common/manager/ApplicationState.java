package com.tf.common.manager;

/**
 * The state of the applications of the webtop.
 */
public class ApplicationState {

    private static ApplicationState instance = new ApplicationState();

    public static ApplicationState getInstance() {
        return instance;
    }

    /** The program ends after a failed open when no application is open. */
    public boolean shouldExitApplication() {
        return LaunchManager.getInstance().isStandalone();
    }
}
