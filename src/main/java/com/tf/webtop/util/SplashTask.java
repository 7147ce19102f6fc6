/*
 * Runs one show, hide or close request for the splash on the event thread, where it reads and sets
 * SplashWindow's shared window and shownMode. Show builds the window on first use and records the
 * mode.
 */
package com.tf.webtop.util;

/** Shows, hides or closes the {@link SplashWindow}, on the event thread. */
class SplashTask implements Runnable {
    private final int action;
    private final String mode;
    private final String productName;

    SplashTask(int action, String mode, String productName) {
        this.action = action;
        this.mode = mode;
        this.productName = productName;
    }

    public void run() {
        if (action == SplashWindow.SHOW) {
            if (SplashWindow.window == null) {
                SplashWindow.window = SplashWindow.createWindow(productName);
            }
            SplashWindow.shownMode = mode;
            SplashWindow.window.setLocationRelativeTo(null);
            SplashWindow.window.setVisible(true);
        } else if (SplashWindow.window != null && (mode == null || mode.equalsIgnoreCase(SplashWindow.shownMode))) {
            SplashWindow.window.setVisible(false);
            // Close also disposes the window and sets it to null, so the next show builds a new
            // one. A null mode matches whatever splash is shown.
            if (action == SplashWindow.CLOSE) {
                SplashWindow.window.dispose();
                SplashWindow.window = null;
            }
        }
    }
}
