/*
 * Runs execution requests on one daemon worker thread. submit queues a request and wakes the
 * worker. The worker takes requests in turn, waits for startup and carries each out. It then wakes
 * any submitter waiting on the request's lock. Queue access goes through methods synchronized on
 * this object, which is also the monitor the worker waits on.
 */
package com.tf.webtop;

import com.tf.common.manager.ApplicationInstanceManager;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.ManagerLocator;

/**
 * The launch queue: a worker thread that carries out the execution requests one by one,
 * once the startup checks have finished.
 */
class FrameOwner implements Runnable {

    private final ApplicationQueues queues = new ApplicationQueues();

    private final EditorLauncher launcher = new EditorLauncher();

    private Thread worker;

    FrameOwner() {
        // Creating the queue registers the shutdown hook that saves open editors.
        EditorManager.install();
    }

    synchronized void submit(ExecutionRequest request) {
        queues.enqueue(request);
        // The worker is created only on the first submit; as a daemon it does not keep the virtual
        // machine alive.
        if (worker == null) {
            worker = new Thread(this, "LaunchQueue");
            worker.setDaemon(true);
            worker.start();
        }
        notifyAll();
    }

    /** Drops the pending requests. */
    synchronized void flush() {
        while (queues.dequeue() != null) {
        }
    }

    private synchronized ExecutionRequest next() throws InterruptedException {
        ExecutionRequest request;
        // A null from dequeue counts as an empty queue; wait releases this monitor so submit can
        // add a request and notify.
        while ((request = queues.dequeue()) == null) {
            wait();
        }
        return request;
    }

    public void run() {
        try {
            while (true) {
                ExecutionRequest request = next();
                // Startup is awaited after a request is taken, so requests submitted early stay
                // pending until startup finishes.
                ManagerLocator.getInstance().waitForStartup();
                process(request);
                release(request);
            }
        } catch (InterruptedException e) {
        }
    }

    private void process(ExecutionRequest request) {
        WebtopManager manager = (WebtopManager) ManagerLocator.getInstance();
        manager.showWaitCursor();
        try {
            switch (request.type) {
            case ExecutionRequest.RUN:
                queues.moveToPrimary(request.appId);
                launcher.launch(request.appId, request.className, request.docPath, request.bringToFront);
                break;
            case ExecutionRequest.OPEN_APPLICATION:
                queues.moveToPrimary(request.appId);
                launcher.launch(request.appId, CommandRegistry.getInstance().getApplicationClass(request.appId),
                        null, true);
                break;
            case ExecutionRequest.EXIT_APPLICATION:
                ApplicationInstanceManager.getInstance().exitApplication(request.appId);
                break;
            case ExecutionRequest.NEW_DOCUMENT:
                launcher.showFolders();
                break;
            }
        } catch (Throwable th) {
            // Every Throwable is caught, so the worker keeps running and release still runs for a
            // failed request.
            th.printStackTrace();
            manager.showErrorMessage(ResourceManager.getString("WAMLaunchFail"));
        } finally {
            manager.hideWaitCursor();
        }
    }

    /** Wakes the submitter that waits on the request's lock. */
    private void release(ExecutionRequest request) {
        if (request.syncLock == null) {
            return;
        }
        synchronized (request.syncLock) {
            // done is set under the same lock as notifyAll, so a waiter can test it to tell a
            // finished request from an early wake-up.
            request.done = true;
            request.syncLock.notifyAll();
        }
    }
}
