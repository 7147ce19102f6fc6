package com.tf.common.swing;

import javax.swing.UIManager;

/**
 * Sets the UIManager defaults of the framework before any window is made.
 */
public class TFUIManager {

    public static void initialize() {
        // the fourth button of the Yes / No / Cancel / Yes-to-all option dialog
        UIManager.put("OptionPane.yesToAllButtonText", "Yes to All");
    }
}
