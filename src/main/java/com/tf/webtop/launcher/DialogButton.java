package com.tf.webtop.launcher;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * A button of the updater dialogs; its action command is its text.
 */
class DialogButton extends JButton {

    public DialogButton(String text) {
        super(text);
        setActionCommand(text);
    }

    public DialogButton(String text, Dimension size) {
        this(text);
        setPreferredSize(size);
    }
}
