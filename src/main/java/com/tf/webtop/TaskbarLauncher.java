package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.DisplayUtil;

/** 
 * Shows the taskbar window; where needed, brings it to front by hiding
 * and showing it again.
 */
class TaskbarLauncher implements Runnable {
    private final ThinkfreeOffice office;

    TaskbarLauncher(ThinkfreeOffice office) {
        this.office = office;
    }

    public void run() {
        DebugLog.log("TFO", "launchTaskbar show!!!");
        this.office.setVisible(true);
        
        if (DisplayUtil.needsVisibilityToggle()) {
            this.office.toFront();
            DebugLog.log("TFO", "launchTaskbar hide@@");
            office.setVisible(false);
            DebugLog.log("TFO", "launchTaskbar show!!!");
            office.setVisible(true);
        }
    }
}
