/*
 * Shows dialog buttons in a right-aligned row and swaps which are visible by page: start and stop
 * on the info page, cancel on every other page. One listener can be added to or removed from all
 * three buttons at once, and paint draws a two-tone rule along the top edge.
 */
package com.tf.webtop.launcher;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class ButtonPanel extends JPanel {

	DialogButton startButton;
	DialogButton stopButton;
	DialogButton cancelButton;
	
	public ButtonPanel() {
		
		super();
		// Right alignment with 15 px between buttons and 10 px above and below the row.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 10));
	    
	    startButton  = new DialogButton( Updater.startButtonText   );
	    stopButton   = new DialogButton( Updater.stopButtonText    );
	    cancelButton = new DialogButton( Updater.cancelButtonText  );

	    selectPage( Updater.VIEW_INFO );
	}

	public void selectPage( int pageIdx ) {
		
		// Clearing first keeps buttons from the previous page from lingering, and revalidate makes
		// the layout pick up the new set.
		removeAll();
		if (pageIdx == Updater.VIEW_INFO) {
			
			add(startButton);
		    add(stopButton);
		}
		else {
			
		    add(cancelButton);
		}
		revalidate();
	}

	/**
	 * Hidden buttons get the listener too, so switching pages never leaves a shown button unwired.
	 */
	public void addButtonListener( ActionListener listener ) {
		
		startButton.addActionListener(listener);
	    stopButton.addActionListener(listener);
	    cancelButton.addActionListener(listener);
	}

	public void removeButtonListener( ActionListener listener ) {
		
		startButton.removeActionListener(listener);
	    stopButton.removeActionListener(listener);
	    cancelButton.removeActionListener(listener);
	}

	public void paint(Graphics g) {
		
		super.paint(g);
		// A darker line over a brighter one gives an etched look; it spans x 10 to 500 whatever
		// the panel width.
		g.setColor( this.getBackground().darker() );
		g.drawLine(10, 0, 500, 0);
		g.setColor( this.getBackground().brighter() );
		g.drawLine(10, 1, 500, 1);
	}
	
} // end class ButtonPanel
