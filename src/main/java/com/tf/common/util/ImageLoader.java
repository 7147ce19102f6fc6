package com.tf.common.util;

import com.tf.webtop.toolbar.LoadingIndicator;

import java.awt.Color;
import java.awt.Image;
import java.util.Locale;

/**
 * Loads images from class resources and waits until they are complete; also
 * the shared colours and the locale names of the resources.
 */
public class ImageLoader {

    /** Dark line of an etched separator; the light line beside it is white. */
    public static Color shadowColor = new Color(128, 128, 128);

    /** Loads and waits for an image to be loaded from a class resource of the base's class loader. */
    public static Image loadImage(Object base, String relativePath) {
        return LoadingIndicator.loadImage(base, relativePath);
    }

    /**
     * Makes the locale of a locale name: language[_country[_variant]],
     * e.g. "ko_KR".
     */
    public static Locale toLocale(String name) {
        String language = name;
        String country = "";
        String variant = "";
        int index = name.indexOf('_');
        if (index > -1) {
            language = name.substring(0, index);
            country = name.substring(index + 1);
            index = country.indexOf('_');
            if (index > -1) {
                variant = country.substring(index + 1);
                country = country.substring(0, index);
            }
        }
        return new Locale(language, country, variant);
    }
}
