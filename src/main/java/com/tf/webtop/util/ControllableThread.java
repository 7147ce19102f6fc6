package com.tf.webtop.util;

/**
 * This class provides a simple thread wrapper which can be paused and
 * resumed.
 */
public abstract class ControllableThread implements Runnable {

    private volatile boolean stopped;
    private volatile boolean paused;
    private Object lock;
    private Thread thread;

    public ControllableThread() {
        this.stopped = false;
        this.paused = false;
        this.lock = new Object();
        // The worker runs this object's run(). A Thread can be started only once, so it is rebuilt
        // by reset() rather than restarted.
        this.thread = new Thread(this);
    }

    /**
     * Reset the thread if it has been used previously.
     */
    public void reset() {
        this.stopped = false;
        this.paused = false;
        // The lock object is kept, so a pause or resume issued around a reset still uses the same
        // monitor.
        this.thread = new Thread(this);
    }

    /**
     * Make the thread execute.  The actual thread implementation should
     * be in overridden run() method.
     */
    public void start() {
        // Calling this a second time without reset() throws IllegalThreadStateException.
        this.thread.start();
    }

    /**
     * Assign a name to the thread for debugging purposes.
     *
     * @param name thread 의 이름
     */
    public void setThreadName(String name) {
        this.thread.setName(name);
    }

    /**
     * When the thread wants to pause, they'll call this method periodically
     * to see if a pause request has been processed.  If so, the thread
     * will be blocked on the lock until it is resumed (or stopped).
     *
     * @return true if a wait occurred, else false.
     */
    protected boolean checkPause() throws ThreadStopException {
        boolean ret = false;

        // A stop is checked before pausing, so a stopped worker never blocks.
        if (stopped) {
            throw new ThreadStopException();
        }

        if (paused && !stopped) {
            synchronized (this.lock) {
                // The loop re-checks both flags after every wake-up. An interrupt does not end the
                // pause; only resume() or stop() does.
                while (paused && !stopped) {
                    ret = true;
                    try {
                        this.lock.wait();
                    } catch (InterruptedException e) {
                        // no-op
                    }
                }
            }
        }
        // A stop that arrives while paused ends the worker here instead of letting it continue.
        if (stopped) {
            throw new ThreadStopException();
        }

        return ret;
    }

    /**
     * Call this method to make the thread stop processing 
     * and cleanly terminate.  The thread will throw a ThreadStopException,
     * which must be caught in the user's thread workspace.
     */
    public void stop() {
        synchronized (this.lock) {
            this.stopped = true;
            // This wakes a worker blocked in checkPause so it can see the stop flag.
            this.lock.notify();
        }
    }

    /**
     * @return true if this thread has been stopped.
     */
    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Call this method to pause the thread.
     */
    public void pause() {
        synchronized (this.lock) {
            // No notify is needed here. The pause only takes effect at the worker's next
            // checkPause call.
            this.paused = true;
        }
    }

    /**
     * Call this method to resume a paused thread.
     */
    public void resume() {
        synchronized (this.lock) {
            this.paused = false;
            this.lock.notify();
        }
    }
}
