package com.tf.webtop;

import com.tf.webtop.util.SplashWindow;

/**
 * Shows the welcome screen: the splash window of the webtop.
 */
class WelcomeScreenShower implements Runnable {
    public void run() {
        SplashWindow.show("Office");
    }
}
