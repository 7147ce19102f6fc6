package com.tf.common.dlg;

/**
 * Work shown by {@link ProgressDialog}: the dialog runs {@link #run()} in a
 * background thread. The task reports through its monitor and calls
 * {@link #finish()} when it is done, which closes the dialog.
 */
public abstract class ProgressTask implements Runnable {

    private final ProgressMonitor monitor = new ProgressMonitor();

    /**
     * @return the monitor through which the task reports its state
     */
    public ProgressMonitor getMonitor() {
        return monitor;
    }

    /**
     * Marks the task as completed and closes its progress dialog.
     */
    protected void finish() {
        monitor.finish();
    }
}
