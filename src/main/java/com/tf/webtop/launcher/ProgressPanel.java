/*
 * Swing panel that paints two stacked progress bars, each with a label above and 0%, 50% and 100%
 * marks beneath. Callers set each bar's total and then add completed amounts. Each setter or adder
 * stores its value and calls repaint, and paint scales done over total to the 330-pixel bar width.
 * Setting the first total restarts its count, so the upper bar can follow one step at a time while
 * the lower one accumulates. reset clears all counters and the message.
 */
package com.tf.webtop.launcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class ProgressPanel extends JPanel {

	/**
	 * The first pair feeds the upper bar and the second pair the lower bar; done counts only grow
	 * through the add methods.
	 */
	int     secondTotal;
	int     secondDone;
	int     firstTotal;
	int     firstDone;
	Dimension preferredSize;
	int width    = 330;
	int barHeight = 20;
	String message;
	int topY   = 20;
	String percentSuffix = "%";
	int secondBarOffset = 70;
	Color barColor = new Color( 49, 106, 197 );;

	public ProgressPanel() {
		
    	super();
	}

	public void reset() {

		this.secondTotal = 0;
		this.secondDone  = 0;
		this.firstTotal  = 0;
		this.firstDone   = 0;
		// A null message makes paint skip clearing and drawing the message area.
		this.message     = null;
	}

	public void setSecondTotal( int secondTotal ) {
		
		this.secondTotal = secondTotal;
		repaint();
	}

	public void addSecondDone( int secondDone ) {
		
		this.secondDone += secondDone;
		repaint();
	}

	public void setFirstTotal( int firstTotal ) {
		
		this.firstTotal = firstTotal;
		// This lets each new upper-bar phase start empty while the lower bar's count carries on.
		this.firstDone  = 0; // Force reset.
		repaint();
	}

	public void addFirstDone( int firstDone ) {
		
		this.firstDone += firstDone;
		repaint();
	}

	public void setMessage( String message ) {
		
		this.message = message;
		repaint();
	}

	public void update(Graphics g) {
		
		paint( g );
	}
	
	public void paint(Graphics g) {
		
		super.paint(g);
		
		Color textColor = g.getColor();
		Color shadowColor     = this.getBackground().darker();
		Color lightColor = this.getBackground().brighter();
		
		// Draw top frame.
		g.drawString( Updater.progressTitle, 0, topY - 10 );
		
		// Clear message area.
		if (message != null) {
			
			g.setColor( this.getBackground() );
			// Blanks the space to the right of the title and the bar interior before the message
			// is written at x 60.
			g.fillRect( 60, 0, width-60, topY );
			g.fillRect( 0, topY+1, width, barHeight-1 );
			g.setColor( textColor );
			g.drawString( message, 60, topY - 10 );
		}
		
		g.setColor( shadowColor );
		g.drawLine( 0, topY, width, topY );
		g.drawLine( 0, topY, 0, topY+barHeight );
		g.setColor( lightColor );
		g.drawLine( 0, topY+barHeight, width, topY+barHeight );
		g.drawLine( width, topY+barHeight, width, topY );
		g.setColor( textColor );
		g.drawString( "" + 0 + percentSuffix, 0, topY + barHeight + 15 );
		g.drawString( "" + 50 + percentSuffix, width/2 - 10, topY + barHeight + 15 );
		g.drawString( "" + 100 + percentSuffix, width - 30, topY + barHeight + 15 );
		g.setColor( barColor );
		// Bar length is width times done over total, truncated: 3 of 4 gives 330*0.75=247.5, so
		// 247 pixels. With both counters zero, as after reset, 0f/0f is NaN and the cast gives 0,
		// an empty bar.
		g.fillRect( 0, topY + 1, (int)(width*((float)firstDone/(float)firstTotal)), barHeight-1 );

		// Draw bottom frame.
		g.setColor( textColor );
		// Shifting the origin down lets the lower bar reuse exactly the same coordinates as the
		// upper one.
		g.translate( 0, secondBarOffset );
		g.drawString( Updater.progressTotal, 0, topY - 10 );
		g.setColor( shadowColor );
		g.drawLine( 0, topY, width, topY );
		g.drawLine( 0, topY, 0, topY+barHeight );
		g.setColor( lightColor );
		g.drawLine( 0, topY+barHeight, width, topY+barHeight );
		g.drawLine( width, topY+barHeight, width, topY );
		g.setColor( textColor );
		g.drawString( "" + 0 + percentSuffix, 0, topY + barHeight + 15 );
		g.drawString( "" + 50 + percentSuffix, width/2 - 10, topY + barHeight + 15 );
		g.drawString( "" + 100 + percentSuffix, width - 30, topY + barHeight + 15 );
		g.setColor( barColor );
		g.fillRect( 0, topY + 1, (int)(width*((float)secondDone/(float)secondTotal)), barHeight-1 );
	}
	
	public Dimension getPreferredSize() {
		
		return preferredSize;
	}

}
