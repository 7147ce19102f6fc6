package com.tf.common.manager;

import java.util.Vector;

/**
 * String helpers.
 */
public class TextUtil {

    /** Splits at each occurrence of the literal separator; a trailing separator adds no empty part. */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
