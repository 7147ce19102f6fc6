package com.tf.webtop;

/**
 * Shows the wait cursor of the webtop on the event dispatch thread.
 */
class ShowWaitCursorTask implements Runnable {
    private final WebtopManager owner;

    ShowWaitCursorTask(WebtopManager owner) {
        this.owner = owner;
    }

    public void run() {
        // Meant to be posted to the event dispatch thread; the work itself is in
        // applyShowWaitCursor.
        owner.applyShowWaitCursor();
    }
}
