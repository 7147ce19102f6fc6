package com.tf.common.control;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * A borderless About box that shows one image framed in the given colour.
 * A click on it closes it.
 */
public class AboutImageDialog extends JDialog {

    public AboutImageDialog(Frame owner, Image image, Color color) {
        super(owner, true);
        setUndecorated(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel label = new JLabel(new ImageIcon(image));
        label.setOpaque(true);
        label.setBackground(color);
        label.setBorder(BorderFactory.createLineBorder(color));
        label.addMouseListener(new DisposeOnClickListener(this));
        getContentPane().add(label);

        pack();
        setResizable(false);
        setLocationRelativeTo(null);
    }
}
