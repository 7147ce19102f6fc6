/*
 * Runs one-time application startup, either on this thread through run or directly through
 * runStartup. The work sits between the local manager's beginStartup and endStartup calls. It
 * loads resources, warns in debug mode and checks expiry, plus the license in simple mode. It then
 * sets help registration, the profile owner and platform initialisation.
 */
package com.tf.webtop;

import com.tf.common.help.HelpManager;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.license.LicenseConfig;
import com.tf.webtop.license.LicenseNagger;
import com.tf.webtop.license.TimeBomb;
import com.tf.webtop.util.DialogHelper;
import com.tf.webtop.util.SplashWindow;

import javax.swing.JOptionPane;

public class StartupThread extends Thread {

    static boolean started = false;

    public void run() {

        runStartup();
    }

    /**
     * Perform startup stuff that can occur in the background in a thread
     */
    public void runStartup() {

        // The flag is static and shared by every instance: once it is set, later calls return
        // without repeating startup.
        if (started == true) return;
        started = true;

        ManagerLocator.getLocalManager().beginStartup();

        ResourceManager.getInstance();

        if (PlatformProperties.getInstance().isDebugEnabled()) {
            // The splash is hidden before the debug warning dialog is shown.
            SplashWindow.hide(null); // hide the splash
            DialogHelper.showMessage(ManagerLocator.getLocalManager().getMainFrame(), ResourceManager.getString("WarningDebuggMode"),
                    ResourceManager.getString("FrameTitleKey"), JOptionPane.WARNING_MESSAGE);
        }

        TimeBomb.checkExpire();

        if (PlatformProperties.isSimpleMode()) LicenseConfig.getInstance().checkLicense();

        HelpManager.setRegistered(LicenseNagger.getInstance().isRegistered());
        ProfileManager.getInstance().determineProfileOwner();

        PlatformProperties.getInstance().onInit();

        ManagerLocator.getLocalManager().endStartup();
    }
}
