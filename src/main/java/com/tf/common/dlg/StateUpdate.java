package com.tf.common.dlg;

/** Shows the {@link ProgressMonitor}'s state in the dialog, on the event thread. */
class StateUpdate implements Runnable {
    private final ProgressDialog dialog;
    private final boolean running;

    StateUpdate(ProgressDialog dialog, boolean running) {
        this.dialog = dialog;
        this.running = running;
    }

    public void run() {
        dialog.updateState(running);
    }
}
