/*
 * Tray runnable that first sleeps for tray.notifySleep. In normal mode it checks for an update,
 * and if one exists it switches the tray icon to an inform image, shows the update balloon and
 * sets TrayMenu.updateFound. In alert mode it shows the alert balloon only when that text exists.
 * Any exception, an interrupted sleep included, is swallowed and printed only with debug logging
 * on.
 */
package com.tf.webtop.toolbar;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.DisplayUtil;
import com.tf.webtop.launcher.Updater;
import com.tf.webtop.ResourceManager;

class TrayNotifier implements Runnable {
    private final boolean alertMode;
    private final TrayMenu tray;
    TrayNotifier(TrayMenu tray, boolean alertMode){
	this.tray = tray;
	this.alertMode = alertMode;
    }
    
    
    public void run() {
	
    try {
      Thread.sleep(tray.notifySleep);      
      String message;
      
      if (!alertMode) {
        
        // Each run stores a new Updater on the tray, replacing any earlier one.
        tray.updater = new Updater();
        if (tray.updater.isUpdateAvailable()) {
          // Uses the PNG icon where the display supports it, and the GIF otherwise.
          if (DisplayUtil.supportsPngIcons()) {
        	  tray.trayIcon.setIcon(tray.loadIcon("/com/tf/webtop/images/thinkfree_24_inform.png"));
          } else {
        	  tray.trayIcon.setIcon(tray.loadIcon("/com/tf/webtop/images/thinkfree_inform.gif"));
          }
          
          message = ResourceManager.getInstance().getString("Tray_Update_Balloon");
          tray.trayIcon.displayMessage(null, message, 0);
          TrayMenu.updateFound = true;
        }
      } else {
        message = ResourceManager.getInstance().getString("Tray_Alert_Balloon");
        if (message != null) tray.trayIcon.displayMessage(null, message, 0);
      }
    } catch (Exception e) {
    	if (DebugLog.enabled) {
    		e.printStackTrace();
    	}	
    }
    
    }
}
