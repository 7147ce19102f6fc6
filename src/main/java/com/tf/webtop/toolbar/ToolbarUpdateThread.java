/*
 * Thread that only posts a FrameResizeTask, built with itself, to the Swing event queue.
 */
package com.tf.webtop.toolbar;

import javax.swing.SwingUtilities;

class ToolbarUpdateThread extends Thread  {
	private final ToolbarController toolbar;
	ToolbarUpdateThread(ToolbarController toolbar){
		this.toolbar = toolbar;
	}
	
	    public void run() {
     SwingUtilities.invokeLater(
       new FrameResizeTask(this)
     	); 
    }
}
