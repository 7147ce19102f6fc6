package com.tf.common.abs;

import com.tf.common.util.ResourceBundleWrapper;

import java.awt.Frame;

/**
 * The older name of {@link ResourceDialog}, whose loadLayout is loadUi.
 */
public class AbstractDialog extends ResourceDialog {

    public AbstractDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    /**
     * Same as {@link ResourceDialog#loadUi(String, ResourceBundleWrapper)}.
     */
    public void loadLayout(String path, ResourceBundleWrapper strings) {
        loadUi(path, strings);
    }
}
