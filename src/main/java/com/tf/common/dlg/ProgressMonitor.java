package com.tf.common.dlg;

import javax.swing.SwingUtilities;

/**
 * State of a {@link ProgressTask} shared between the task thread and its
 * {@link ProgressDialog}.
 */
public class ProgressMonitor {

    private boolean started;
    private boolean finished;
    private boolean cancelled;
    private ProgressDialog dialog;

    /**
     * Tells the dialog whether the task is at work; the progress bar runs
     * while it is.
     */
    public void setStarted(boolean started) {
        ProgressDialog target;
        synchronized (this) {
            this.started = started;
            target = dialog;
        }
        if (target != null) {
            SwingUtilities.invokeLater(new StateUpdate(target, started));
        }
    }

    synchronized void setDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    /** The task has completed: the dialog closes. */
    void finish() {
        ProgressDialog target;
        synchronized (this) {
            finished = true;
            started = false;
            target = dialog;
        }
        if (target != null) {
            SwingUtilities.invokeLater(new StateUpdate(target, false));
        }
    }

    /** The user gave up waiting. */
    synchronized void cancel() {
        cancelled = true;
    }

    /** @return true if the task completed and the user did not cancel */
    synchronized boolean isCompleted() {
        return finished && !cancelled;
    }

    synchronized boolean isFinished() {
        return finished;
    }
}
