package com.tf.common.manager;

/**
 * The attributes of a registered application.
 */
public class ApplicationAttribute {
    private final String mainClass;

    ApplicationAttribute(String mainClass) {
        this.mainClass = mainClass;
    }

    public String getMainClass() {
        return mainClass;
    }
}
