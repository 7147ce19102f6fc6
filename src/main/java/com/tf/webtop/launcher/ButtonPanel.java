package com.tf.webtop.launcher;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class ButtonPanel extends JPanel {

	DialogButton firstButton;
	DialogButton secondButton;
	DialogButton thirdButton;
	
	public ButtonPanel() {
		
		super();
		setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 10));
	    
	    firstButton  = new DialogButton( Updater.startButtonText   );
	    secondButton = new DialogButton( Updater.stopButtonText    );
	    thirdButton  = new DialogButton( Updater.cancelButtonText  );

	    selectPage( 0 );
	}

	public void selectPage( int pageIdx ) {
		
		removeAll();
		if (pageIdx == 0) {
			
			add(firstButton);
		    add(secondButton);
		}
		else {
			
		    add(thirdButton);
		}
		revalidate();
	}

	public void addButtonListener( ActionListener listener ) {
		
		firstButton.addActionListener(listener);
	    secondButton.addActionListener(listener);
	    thirdButton.addActionListener(listener);
	}

	public void removeButtonListener( ActionListener listener ) {
		
		firstButton.removeActionListener(listener);
	    secondButton.removeActionListener(listener);
	    thirdButton.removeActionListener(listener);
	}

	public void paint(Graphics g) {
		
		super.paint(g);
		g.setColor( this.getBackground().darker() );
		g.drawLine(10, 0, 500, 0);
		g.setColor( this.getBackground().brighter() );
		g.drawLine(10, 1, 500, 1);
	}
	
} // end class ButtonPanel
