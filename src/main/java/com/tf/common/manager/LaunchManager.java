package com.tf.common.manager;

/**
 * How the webtop was launched.
 */
public class LaunchManager {

    private static LaunchManager instance = new LaunchManager();

    public static LaunchManager getInstance() {
        return instance;
    }

    /** Launched only for the document at hand: no application is open. */
    public boolean isStandalone() {
        return ApplicationInstanceManager.getInstance().hasNoOpenApplication();
    }
}
