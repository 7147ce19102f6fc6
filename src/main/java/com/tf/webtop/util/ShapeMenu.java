package com.tf.webtop.util;

/**
 * The toolbar popup's submenu of toolbar shapes: a HoverMenu.
 */
public class ShapeMenu extends HoverMenu {

    public ShapeMenu(String label) {
        super(label);
    }
}
