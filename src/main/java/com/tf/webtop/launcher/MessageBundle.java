/*
 * Wraps a JDK ResourceBundle for the launcher. getBundle loads it by base name, locale and class
 * loader, and getString and getKeys pass straight through, so a missing key throws as
 * ResourceBundle does.
 */
package com.tf.webtop.launcher;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A resource bundle of the launcher; uses the JDK only.
 */
public class MessageBundle {
    protected ResourceBundle bundle;

    protected MessageBundle(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static MessageBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
        return new MessageBundle(ResourceBundle.getBundle(baseName, locale, loader));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public Enumeration getKeys() {
        return bundle.getKeys();
    }
}
