/*
 * Swing panel with a fixed 200x80 preferred size that paints the updater's start prompt 20 pixels
 * above its bottom edge.
 */
package com.tf.webtop.launcher;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class StartPanel extends JPanel {
    Dimension preferredSize;
    private final UpdateView view;

    StartPanel(UpdateView updateview) {
        view = updateview;
        preferredSize = new Dimension(200, 80);
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.drawString(Updater.startMessage, 0, (getSize()).height - 20);
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }
}
