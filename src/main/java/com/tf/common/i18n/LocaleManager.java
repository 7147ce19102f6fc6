package com.tf.common.i18n;

import java.util.Locale;

import javax.swing.JComponent;

/**
 * The locales of the program: the locale of the operating system, the
 * application (document editing) locale and the locale of the user
 * interface.
 */
public class LocaleManager {

    /** Taken when the class is loaded, before the program sets its own default locale. */
    private static final Locale systemLocale = Locale.getDefault();

    /** The editing locale of the applications' documents. */
    private static Locale applicationLocale = systemLocale;

    public static Locale getSystemLocale() {
        return systemLocale;
    }

    public static void setApplicationLocale(Locale locale) {
        applicationLocale = locale;
    }

    /** The user interface locale is the default locale of the Swing components made from now on. */
    public static void setUiLocale(Locale locale) {
        JComponent.setDefaultLocale(locale);
    }
}
