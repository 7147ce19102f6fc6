package com.tf.webtop;

import com.tf.webtop.util.SplashWindow;

/**
 * Hides the welcome screen.
 */
class WelcomeScreenHider implements Runnable {
    public void run() {
        SplashWindow.hide(null);
    }
}
