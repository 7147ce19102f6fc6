/*
 * Scans the text for pairs of @@ marks and replaces each enclosed name with its value from the
 * webtop resource bundle for the default locale; for example "Hi @@NAME@@!" becomes "Hi " plus the
 * NAME value plus "!". Null text gives null.
 */
package com.tf.common.manager;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Replaces the product placeholders @@NAME@@ of a string with the product's names,
 * the keys NAME of the webtop resources.
 */
public class Localizer {

    private static final String MARK = "@@";

    public static String localize(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        int start = 0;
        int open;
        while ((open = text.indexOf(MARK, start)) != -1) {
            int close = text.indexOf(MARK, open + MARK.length());
            if (close == -1) {
                // An unclosed mark ends the scan; the rest, mark included, is copied unchanged.
                break;
            }
            String name = text.substring(open + MARK.length(), close);
            result.append(text.substring(start, open));
            try {
                result.append(ResourceBundle.getBundle("com.tf.webtop.resources.WebtopResource",
                        Locale.getDefault(), Localizer.class.getClassLoader()).getString(name));
            } catch (MissingResourceException e) {
                // An unknown name keeps its placeholder, marks and all.
                result.append(text.substring(open, close + MARK.length()));
            }
            start = close + MARK.length();
        }
        result.append(text.substring(start));
        return result.toString();
    }
}
