package com.tf.common.util;

import java.util.Locale;
import java.util.ResourceBundle;

import com.tf.webtop.launcher.MessageBundle;

/**
 * A string table of the framework: the webtop resources and the strings of
 * the dialog layouts. Same as the launcher's MessageBundle; getString throws
 * MissingResourceException for an unknown key.
 */
public class ResourceBundleWrapper extends MessageBundle {

    protected ResourceBundleWrapper(ResourceBundle bundle) {
        super(bundle);
    }

    public static ResourceBundleWrapper getBundle(String baseName, Locale locale, ClassLoader loader) {
        return new ResourceBundleWrapper(ResourceBundle.getBundle(baseName, locale, loader));
    }
}
