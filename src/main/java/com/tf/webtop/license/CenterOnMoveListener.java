/*
 * Each time the dialog moves, the frame from ManagerLocator is relocated to follow it.
 */
package com.tf.webtop.license;

import com.tf.common.manager.ManagerLocator;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CenterOnMoveListener extends ComponentAdapter {
    private final CDKeyDialog dialog;
    CenterOnMoveListener(CDKeyDialog _dialog) {
        dialog = _dialog;
    }
    
    public void componentMoved(ComponentEvent e) {
	    Frame parent = ManagerLocator.getInstance().getFrame();
	    Point p = dialog.getLocation();
	    Dimension d = dialog.getSize();
	    // The frame's top-left corner goes to the dialog's center, e.g. dialog at (100,50) sized
	    // 400x200 puts the frame at (300,150).
	    parent.setLocation(p.x +d.width/2,p.y+d.height/2);
    }
}
