package com.tf.webtop;

import javax.swing.plaf.metal.MetalLookAndFeel;

/** A look and feel of the user's own, named like none of the installed ones. */
public class OwnLookAndFeel extends MetalLookAndFeel {
    /**
     * A name none of the installed look and feels has. Settings must still save while it is the
     * default.
     */
    public String getName() {
        return "Own";
    }
}
