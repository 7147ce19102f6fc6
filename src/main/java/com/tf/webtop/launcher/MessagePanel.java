/*
 * Paints a title and a multi-line message as plain strings and reports the fixed preferred size
 * given at construction.
 */
package com.tf.webtop.launcher;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class MessagePanel extends JPanel {

	String title;
	String message;
	Dimension preferredSize;
	
	public MessagePanel(String title, String message, Dimension preferredSize) {
		
		this.title = title;
		this.message = message;
		this.preferredSize = preferredSize;
	}

	/**
	 * With this constructor both setTitle and setMessage must be called before the panel is
	 * painted, because paint uses both strings.
	 */
	public MessagePanel(Dimension preferredSize) {
		
		this.preferredSize = preferredSize;
	}

	/**
	 * Unlike setMessage this does not repaint, so a new title appears on the next repaint.
	 */
	public void setTitle(String title) {
		
		this.title = title;
	}

	public void setMessage(String message) {
		
		this.message = message;
		repaint();
	}

	public void paint(Graphics g) {
		
		super.paint(g);
		// Trace for message "a\nb": title at y 30, then 'a' at 70 and 'b' at 90, so the first
		// message line sits 40 px below the title.
		int y = 30;
		int lastIdx = 0;
		g.drawString(title, 0, y);
		y += 20;
		String str = message;
		int idx;
		// The message uses a literal backslash-n sequence as its line separator.
		while((idx = str.indexOf("\\n")) >= 0) {
			
			y += 20;
			g.drawString(str.substring(0, idx), 0, y);
			// Skips both characters of the separator.
			str = str.substring(idx+2);
		}
		y += 20;
		g.drawString(str, 0, y);
	}
	
	public Dimension getPreferredSize() {
		
		return preferredSize;
	}
}
