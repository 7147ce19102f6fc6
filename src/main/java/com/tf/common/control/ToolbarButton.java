package com.tf.common.control;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * Image button of the toolbar. The caller sets its icons (normal, rollover,
 * disabled), command and listeners; the button keeps no margin so that the
 * icon fills the size the toolbar gives it.
 */
public class ToolbarButton extends JButton {

    public ToolbarButton() {
        super();
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
    }
}
