package com.tf.common.awt;

import java.awt.RenderingHints;

import javax.swing.UIManager;

/**
 * The global switch of text anti-aliasing. Swing components take the text
 * anti-aliasing hint of the UIManager defaults when they install their UI, so
 * the switch applies to the windows made after it.
 */
public class AntiAliasing {

    public static boolean isEnabled() {
        Object hint = UIManager.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        return hint != null
                && !RenderingHints.VALUE_TEXT_ANTIALIAS_OFF.equals(hint)
                && !RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT.equals(hint);
    }

    public static void setEnabled(boolean enabled) {
        UIManager.put(RenderingHints.KEY_TEXT_ANTIALIASING, enabled
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
}
