package com.tf.common.manager;

import com.tf.common.help.HelpState;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Locates the manager of the running webtop: the services the webtop offers to its
 * windows and to the applications it starts.
 */
public abstract class ManagerLocator {

    /**
     * One manager for the whole virtual machine; null until setInstance is called.
     */
    private static ManagerLocator instance;

    private Frame mainFrame;

    /** An exit is in progress. */
    volatile boolean exitPending = false;

    /** The startup checks have finished. */
    private boolean startupDone = false;

    public static ManagerLocator getInstance() {
        return instance;
    }

    public static ManagerLocator getManager() {
        return instance;
    }

    /** The manager of this virtual machine. */
    public static ManagerLocator getLocalManager() {
        return instance;
    }

    /**
     * getInstance, getManager and getLocalManager all return the value set last here.
     */
    public static void setInstance(ManagerLocator manager) {
        instance = manager;
    }

    public abstract void setFrame(Frame frame);

    public abstract Frame getFrame();

    public abstract String getCodeBase();

    public abstract Point computeWindowLocation(Dimension size);

    public abstract void showErrorMessage(String message);

    public abstract void setCodeBaseUrl(URL url);

    public abstract void hideWaitCursor();

    public abstract void executeClass(String className);

    public abstract void executeClass(String className, String docPath, Point location, Dimension size);

    public abstract void executeClass(String className, String docPath, Point location, Dimension size,
            boolean isNewDoc);

    public abstract void executeApplication(String appid, String docPath);

    public abstract void openFileByExtension(String path);

    public abstract void viewFileByExtension(String path);

    public Frame getMainFrame() {
        return mainFrame;
    }

    /** The main frame is also the frame of the manager. */
    public void setMainFrame(Frame frame) {
        mainFrame = frame;
        // setFrame is abstract, so the subclass also receives the main frame.
        setFrame(frame);
    }

    /** Top-left corner that centres a window of the size on the screen. */
    public Point getCenterLocation(Dimension size) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 400x300 window on a 1280x1024 screen goes to (440, 362); a window larger than
        // the screen gets negative coordinates.
        return new Point((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    }

    public Point getCenteredLocation(Dimension size) {
        return getCenterLocation(size);
    }

    public Point getDialogLocation(Dimension size) {
        return computeWindowLocation(size);
    }

    public void showMessage(String message) {
        showErrorMessage(message);
    }

    /** Shows the document in the browser (the webtop's setCodeBaseUrl hands it there). */
    public void showDocument(URL url) {
        setCodeBaseUrl(url);
    }

    public void openUrl(URL url) {
        showDocument(url);
    }

    /** Opens a document in the editor of the given class. */
    public void openDocument(String className, String path, Point location, Dimension size) {
        executeClass(className, path, location, size);
    }

    public void launchApplication(String className) {
        executeClass(className);
    }

    /** Starts what a launch path (CommandRegistry.getLaunchPath) names. */
    public void open(String path) {
        executeClass(path);
    }

    /** Runs a registered command (CommandRegistry.resolveCommand): starts that application. */
    public void executeCommand(String id) {
        executeApplication(id, null);
    }

    public void openFile(String path) {
        openFileByExtension(path);
    }

    public void viewFile(String path) {
        viewFileByExtension(path);
    }

    /** Opens the document in the registered editor, a new document when the path is null. */
    public void openEditor(String editorId, String path) {
        EditorEntry entry = CommandRegistry.getInstance().getEntry(editorId);
        // An editor id that is not registered does nothing, without a message.
        if (entry != null) {
            // isNewDoc is true exactly when no path is given.
            executeClass(entry.getClassName(), path, null, null, path == null);
        }
    }

    /**
     * Shows the help topic: the page tfo.help.page in the browser, like the other product pages,
     * when help is enabled for the registered product.
     */
    public void showHelp(Frame owner, int topic) {
        String page = System.getProperty("tfo.help.page");
        // Returns without any message when tfo.help.page is unset or help is disabled.
        if (page == null || !HelpState.isEnabled()) {
            return;
        }
        try {
            // Uses '?' or '&' by whether the page already has a query: page "help.html" with topic
            // 5 gives "help.html?topic=5", and "help.html?lang=en" gives
            // "help.html?lang=en&topic=5".
            showDocument(new URL(page + (page.indexOf('?') < 0 ? "?" : "&") + "topic=" + topic));
        } catch (MalformedURLException e) {
            // A malformed page is shown to the user as a message, not thrown.
            showMessage(e.getMessage());
        }
    }

    public void beginExit() {
        exitPending = true;
    }

    public void cancelExit() {
        exitPending = false;
    }

    public void beginStartup() {
        synchronized (this) {
            startupDone = false;
        }
    }

    public void endStartup() {
        synchronized (this) {
            startupDone = true;
            // Wakes every thread blocked in waitForStartup.
            notifyAll();
        }
    }

    /** Waits until the startup checks have finished. */
    public synchronized void waitForStartup() {
        // Loops, not a single wait, so a wake-up while startupDone is still false waits again.
        while (!startupDone) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns before startup has finished, so a caller
                // cannot assume startup is done.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The first window of an application is shown. */
    public void onWindowReady() {
        // Hides the wait cursor shown while the application was launched.
        hideWaitCursor();
    }

    public void onFrameAdded() {
        onWindowReady();
    }
}
