package com.tf.webtop.util;

/**
 * Thrown when an upgrade is required.
 */
public class UpgradeRequiredException extends Exception {

    /**
     * Constructor for UpgradeRequiredException
     */
    public UpgradeRequiredException() {
        super("Have to upgrade.");
    }

}
