/*
 * Reloads the toolbar when a TOOLBAR_MODIFIED property change arrives. It first applies the
 * profile's toolbar shape, then rebuilds the visible items from the profile's comma-separated list
 * and hands them to the controller.
 */
package com.tf.webtop.toolbar;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ProfileManager;
import com.tf.webtop.util.ToolbarItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;
import java.util.Vector;

class ToolbarModifiedListener implements PropertyChangeListener {
	private final ToolbarController toolbar;
	ToolbarModifiedListener(ToolbarController toolbar) {
		this.toolbar = toolbar;
	}	
	
	public void propertyChange(PropertyChangeEvent e) {
    // Events with any other property name are ignored.
    if ("TOOLBAR_MODIFIED".equals(e.getPropertyName())) {
    	toolbar.setShapeAndRefresh(ProfileManager.getInstance().getToolbarShape(), true, false);
      String val = ProfileManager.getInstance().getToolbarList();
      if (DebugLog.enabled) DebugLog.log("TBM", "PCListener: Toolbar list from ProfileManager = "+ val);
      if (val != null) {
    		// The empty-toolbar marker gives no items, while an empty string or a null list
    		// restores basicAppItems.
    		if (val.equals(ToolbarController.EMPTY_TOOLBAR_KEY)) {
    			toolbar.setCurrentItems(new Vector());
    		} else if (val.equals("")) {
    			toolbar.setCurrentItems(toolbar.basicAppItems);
    		} else {
    			StringTokenizer tk = new StringTokenizer(val, ",");
    			boolean found = false;
    			Vector foundItems = new Vector();
    			while (tk.hasMoreTokens()) {
    				try{
    					ToolbarItem item = ToolbarItem.getInstance(tk.nextToken());
    					// Keeps only items the controller knows and drops repeats in first-seen
    					// order; for "a,b,a,x" with x unknown the result is a, b. Tokens whose
    					// lookup throws are skipped silently.
    					if (toolbar.getAllItems().contains(item) && !foundItems.contains(item))
    						foundItems.add(item);}
    				catch(Exception ex){}
    			}
    			toolbar.setCurrentItems(foundItems);
    		}
    	} else {
    		toolbar.setCurrentItems(toolbar.basicAppItems);
    	}
    }
	}
}
