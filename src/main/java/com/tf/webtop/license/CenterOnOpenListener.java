/*
 * When the dialog first opens, the frame from ManagerLocator is placed relative to the dialog.
 */
package com.tf.webtop.license;

import com.tf.common.manager.ManagerLocator;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CenterOnOpenListener extends WindowAdapter {
    private final CDKeyDialog dialog;
    CenterOnOpenListener(CDKeyDialog _dialog) {
        dialog = _dialog;
    }
    
    public void windowOpened(WindowEvent evt) {
	    Frame parent = ManagerLocator.getInstance().getFrame();
	    Point p = dialog.getLocation();
	    Dimension d = dialog.getSize();
	    // Integer halving drops odd pixels: dialog at (10,10) sized 301x101 moves the frame to
	    // (160,60).
	    parent.setLocation(p.x +d.width/2,p.y+d.height/2);
    }
}
