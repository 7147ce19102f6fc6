package com.tf.common.control;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;

/**
 * A read-only label that shows its text on several lines: the text is
 * broken at each '\n' and word-wrapped to the width of the label.
 */
public class TFMultiLineLabel extends JComponent {

    private String text = "";

    /** width of the label, in average characters, before it is laid out */
    private int columns = 30;

    public TFMultiLineLabel() {
        LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
        setOpaque(false);
    }

    /**
     * Sets the text shown; '\n' starts a new line, long lines are wrapped.
     */
    public void setMessage(String message) {
        text = (message == null) ? "" : message;
        revalidate();
        repaint();
    }

    /**
     * Same as {@link #setMessage(String)}.
     */
    public void setMultiLineText(String message) {
        setMessage(message);
    }

    /**
     * Sets the preferred width, in average characters, used for wrapping
     * before the label has a size.
     */
    public void setColumns(int columns) {
        this.columns = columns;
        revalidate();
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int width = columns * fm.charWidth('m');
        int wrapWidth = (getWidth() > 0) ? getWidth() - in.left - in.right : width;
        int lines = wrap(fm, wrapWidth).size();
        return new Dimension(width + in.left + in.right,
                lines * fm.getHeight() + in.top + in.bottom);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setFont(getFont());
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        Insets in = getInsets();
        Vector lines = wrap(fm, getWidth() - in.left - in.right);
        int y = in.top + fm.getAscent();
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), in.left, y);
            y += fm.getHeight();
        }
    }

    /**
     * Breaks the text into the lines that fit into the given width.
     */
    private Vector wrap(FontMetrics fm, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            wrapParagraph(text.substring(start, end), fm, width, lines);
            start = end + 1;
        }
        return lines;
    }

    private void wrapParagraph(String paragraph, FontMetrics fm, int width, Vector lines) {
        StringTokenizer words = new StringTokenizer(paragraph, " \t");
        String line = "";
        while (words.hasMoreTokens()) {
            String word = words.nextToken();
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && fm.stringWidth(candidate) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = candidate;
            }
        }
        lines.addElement(line);
    }
}
