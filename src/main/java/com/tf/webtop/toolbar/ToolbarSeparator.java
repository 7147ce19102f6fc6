/*
 * Separator component that paints a one-pixel shadow line with a one-pixel white line beside it,
 * vertically along the height or horizontally along the width, inset by margin at both ends.
 */
package com.tf.webtop.toolbar;

import com.tf.common.util.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class ToolbarSeparator extends JComponent {
	final int margin = 3;
	static final int VERTICAL = 0;
	static final int HORIZONTAL = 1;
	int orientation = VERTICAL;
	
	ToolbarSeparator (int orientation) {
		super();
		// Values above HORIZONTAL are stored as HORIZONTAL; paint draws any orientation other than
		// VERTICAL horizontally.
		if (orientation > HORIZONTAL) 
			this.orientation = HORIZONTAL;
		else 
			this.orientation = orientation;
	}
	
	static ToolbarSeparator newHorizontal() {
		return new ToolbarSeparator(HORIZONTAL);
	}
	
	static ToolbarSeparator newVertical() {
		return new ToolbarSeparator(VERTICAL);
	}
	
	public Dimension getPreferredSize(){
		Dimension d = super.getPreferredSize();
		// Only the height is fixed at 10; the width stays as the superclass reports it.
		d.height = 10;
		return d;		
	}
	
	public void paint (Graphics g) {
		int fullHeight = getSize().height;
		// Horizontal lines span the width minus 8 minus both margins; for example, a width of 100
		// gives an 86-pixel line starting at x=3.
		int fullWidth = getSize().width - 8;
		 
		g.setColor(ImageLoader.shadowColor);
		if (orientation == VERTICAL)
			g.fillRect ( 0, margin, 1, fullHeight - 2*margin );
		else
			g.fillRect ( margin, 0, fullWidth - 2*margin,  1 );

		g.setColor(Color.white);
		if (orientation == VERTICAL)
			g.fillRect ( 1, margin, 1, fullHeight - 2*margin );
		else
			g.fillRect ( margin, 1, fullWidth - 2*margin,  1 );
		
	}
}
