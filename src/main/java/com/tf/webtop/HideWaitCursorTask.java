package com.tf.webtop;

/**
 * Hides the wait cursor of the webtop on the event dispatch thread.
 */
class HideWaitCursorTask implements Runnable {
    private final WebtopManager owner;

    HideWaitCursorTask(WebtopManager owner) {
        this.owner = owner;
    }

    public void run() {
        owner.applyHideWaitCursor();
    }
}
