/*
 * Popup menu listener that keeps the ToolbarController singleton registered as a key listener on
 * the popup's invoker only while the popup is shown: it is added when the popup becomes visible
 * and removed when the popup is cancelled or becomes invisible. Each callback logs the event when
 * debug logging is on.
 */
package com.tf.webtop.toolbar;

import com.tf.common.debug.DebugLog;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuKeyListener implements PopupMenuListener {
	private final ToolbarController toolbar;
	PopupMenuKeyListener(ToolbarController toolbar) {
		this.toolbar = toolbar;
	}
	
    public void popupMenuCanceled(PopupMenuEvent e) {
    	if (DebugLog.enabled){
	    	System.out.println("popupMenuCanceled(" + e + ")");
    	}
    	
	    ((JPopupMenu) e.getSource()).getInvoker().
	        removeKeyListener(ToolbarController.getInstance());
    }
    
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    	if (DebugLog.enabled){	
	    	System.out.println("popupMenuBecomeInvisible(" + e + ")");
    	}
    	
	    ((JPopupMenu) e.getSource()).getInvoker().
        	removeKeyListener(ToolbarController.getInstance());
    }
    
    /**
     * The event source is cast to JPopupMenu, so this listener must be attached only to popup
     * menus.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    	if (DebugLog.enabled){	
	    	System.out.println("popupMenuBecomeVisible(" + e + ")");
    	}
    	
	    ((JPopupMenu) e.getSource()).getInvoker().
        	addKeyListener(ToolbarController.getInstance());
    }
}
