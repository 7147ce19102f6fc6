package com.tf.webtop.util;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A label of several lines, one under the other, the icon on the first line.
 */
class IconTextLabel extends JPanel {

    Vector labels = new Vector();

    IconTextLabel(Icon icon, String text) {
        setLayout(new VerticalLayout(this));
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens()) {
            JLabel label = new JLabel(lines.nextToken());
            if (labels.isEmpty()) {
                label.setIcon(icon);
            }
            labels.addElement(label);
            add(label);
        }
    }
}
