package com.tf.common.swing;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Makes button icons from a state strip image: the states lie side by side,
 * each w x h, in the order normal, rollover, disabled (the strip is 3w x h).
 */
public class IconFactory {

    private static final int STATE_COUNT = 3;

    /**
     * Cuts the strip at the class-path resource <code>path</code> into the
     * state icons.
     * @param path  resource path from the class-path root
     * @param base  class whose loader finds the resource
     * @param w     width of one state
     * @param h     height of one state
     * @return icons[3] normal, rollover, disabled, or null when the image is missing
     */
    public static Icon[] createIcons(String path, Class base, int w, int h) {
        URL url = base.getResource("/" + path);
        if (url == null)
            return null;
        ImageIcon strip = new ImageIcon(url);
        if (strip.getImageLoadStatus() != MediaTracker.COMPLETE)
            return null;

        Icon[] icons = new Icon[STATE_COUNT];
        for (int i = 0; i < STATE_COUNT; i++) {
            Image cell = Toolkit.getDefaultToolkit().createImage(
                new FilteredImageSource(strip.getImage().getSource(),
                    new CropImageFilter(i * w, 0, w, h)));
            icons[i] = new ImageIcon(cell);
        }
        return icons;
    }
}
