package com.tf.webtop.launcher;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * The picture at the side of the updater dialog; as large as its image.
 */
class ImagePanel extends JPanel {

    private final Updater owner;
    private final Image image;

    ImagePanel(Updater owner, Image image) {
        this.owner = owner;
        this.image = image;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, this);
    }

    public Dimension getPreferredSize() {
        return new Dimension(image.getWidth(this), image.getHeight(this));
    }
}
