/*
 * Acts as the webtop's user-interface manager. It picks a platform-specific singleton at start-up,
 * tracks the main frame, and turns open, view, execute, exit and new-document calls into
 * ExecutionRequest objects submitted to one FrameOwner queue. Opening a document maps the file's
 * lowercase extension to an application class through CommandRegistry, then to an app id; that app
 * id's class-loader priority sets the request priority. Wait-cursor calls nest through a shared
 * depth counter and make their visual changes on the event dispatch thread. Settings reads fall
 * back from system properties to PlatformProperties, and ini listeners are notified from snapshots
 * of two Vectors.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ApplicationAttribute;
import com.tf.common.manager.ApplicationInstanceManager;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.IniChangeListener;
import com.tf.common.manager.IniExportListener;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.ProfileManager;
import com.tf.common.manager.SystemEnv;
import com.tf.io.XFile;
import com.tf.webtop.plaf.ie.Win32;
import com.tf.webtop.toolbar.LoadingIndicator;
import com.tf.webtop.toolbar.ToolbarController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * A class for accessing the User interface parts of the Webtop.
 */
public class WebtopManager extends ManagerLocator {

    /**
     * Chooses the singleton implementation. An os.name containing "mac os" installs a
     * WebtopApplication, and any other name installs a plain WebtopManager. The name is lowercased
     * with Locale.US, so locale case rules cannot change the match. Call this before any code that
     * relies on WebtopManager.getInstance().
     */
    static void initPlatform() {
        String osName = System.getProperty("os.name");

        if (osName.toLowerCase(Locale.US).indexOf("mac os") > -1) {
            WebtopManager.setInstance(new WebtopApplication());
        } else {
            WebtopManager.setInstance(new WebtopManager());
        }
    }

    /**
     * Sets the main frame of the Webtop.  
     * @see javax.swing.JFrame
     */
    public void setFrame(Frame newFrame) {
        // The cursor methods read this field, so a frame that is not a RootPaneContainer turns the
        // wait cursor off entirely.
        if (this.frame != newFrame) {
            this.frame = newFrame;
        }
    }

    /**
     * Returns the main frame of the Webtop.  
     */
    public Frame getFrame() {
        return this.frame;
    }

    /** Shows the wait cursor; calls nest until matched by hideWaitCursor. */
    public synchronized void showWaitCursor() {
        // The depth is counted only while the frame is a RootPaneContainer, because
        // applyShowWaitCursor casts the frame to reach its glass pane. Without such a frame the
        // call does nothing and is not counted. A nested call still dispatches the show again.
        if (this.frame != null && this.frame instanceof RootPaneContainer) {
            this.waitDepth++;

            this.dispatchShowWaitCursor();
        }
    }

    private void dispatchShowWaitCursor() {
        // On the event dispatch thread the change is applied at once. From any other thread the
        // shared showCursorTask is posted with invokeLater, so the caller returns before the
        // cursor changes.
        if (SwingUtilities.isEventDispatchThread()) {
            this.applyShowWaitCursor();
        } else {
            SwingUtilities.invokeLater(this.showCursorTask);
        }
    }

    /**
     * Rechecks the frame for null because a posted task can run after setFrame has cleared it. It
     * starts the toolbar loading indicator only if the ToolbarController has one.
     */
    protected void applyShowWaitCursor() {
        if (this.frame != null) {
            LoadingIndicator loadingIndicator = ToolbarController
                    .getInstance().loadingIndicator;
            if (loadingIndicator != null) {
                loadingIndicator.start();
            }

            RootPaneContainer rootPaneContainer = (RootPaneContainer) this.frame;

            Component glassPane = rootPaneContainer.getGlassPane();
            glassPane.setEnabled(true);
            glassPane.setVisible(true);

            setCursorRecursive(this.frame, Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    /** Hides the wait cursor once all nested show calls are matched. */
    public synchronized void hideWaitCursor() {
        if (this.frame != null && this.frame instanceof RootPaneContainer) {
            // Worked example: two showWaitCursor calls leave the depth at 2. The first hide drops
            // it to 1 and returns early; the second drops it to 0 and hides the cursor. An
            // unmatched extra hide makes it -1, which is reset to 0 and still runs the hide, so
            // the counter never stays negative.
            this.waitDepth--;
            if (this.waitDepth > 0)
                return;
            if (this.waitDepth < 0)
                this.waitDepth = 0;

            this.dispatchHideWaitCursor();
        }
    }

    private void dispatchHideWaitCursor() {
        // Follows the same thread rule as dispatchShowWaitCursor. Posted show and hide tasks run
        // in posting order, because invokeLater keeps event-queue order.
        if (SwingUtilities.isEventDispatchThread()) {
            applyHideWaitCursor();
        } else {
            SwingUtilities.invokeLater(this.hideCursorTask);
        }
    }

    /**
     * Mirrors applyShowWaitCursor: it stops the loading indicator, disables and hides the glass
     * pane, and restores the default cursor on the frame tree.
     */
    protected void applyHideWaitCursor() {
        if (this.frame != null) {
            LoadingIndicator loadingIndicator = ToolbarController
                    .getInstance().loadingIndicator;
            if (loadingIndicator != null) {
                loadingIndicator.stop();
            }

            RootPaneContainer rootPaneContainer = (RootPaneContainer) this.frame;

            Component glassPane = rootPaneContainer.getGlassPane();
            glassPane.setEnabled(false);
            glassPane.setVisible(false);

            setCursorRecursive(this.frame, Cursor.getDefaultCursor());
        }
    }

    /**
     * Set the cursor on all children of comp.
     * 
     * @param comp
     *            The object representing the component.
     * @param cursor
     *            The cursor to be set on the components.
     */
    protected static void setCursorRecursive(Component comp, Cursor cursor) {
        // Despite the method's name, only the direct children of comp get the cursor; deeper
        // descendants are not visited. Null children are skipped.
        if (comp instanceof Container) {
            int ncomponents = ((Container) comp).getComponentCount();
            for (int i = 0; i < ncomponents; i++) {
                Component subcomp = ((Container) comp).getComponent(i);
                if (subcomp != null) {
                    subcomp.setCursor(cursor);
                }
            }
        }
        comp.setCursor(cursor);

        // Set the cursor of the complete browser window.
        Frame frame = WebtopManager.getInstance().getFrame();
        if (frame != null) {
            frame.setCursor(cursor);
        } else {
            Component c = comp;
            while (true) {
                Component parent = c.getParent();
                if (parent == null) {
                    break;
                }
                if (parent instanceof Frame) {
                    parent.setCursor(cursor);
                    break;
                }
                c = parent;
            }
        }
    }

    /** Computes a location for a window of the given size. */
    public Point computeWindowLocation(Dimension size) {
        // With no frame, the window is centred on the screen. Example: a 1280x1024 screen and a
        // 700x500 window give (290, 262). Integer division drops any odd half pixel.
        if (this.getFrame() == null) {
            return new Point(
                    (Toolkit.getDefaultToolkit().getScreenSize().width - size.width) / 2,
                    (Toolkit.getDefaultToolkit().getScreenSize().height - size.height) / 2);
        }

        // We're positioning the window relative to the main frame
        Point wtLocation = this.frame.getLocation();
        Dimension wtSize = this.frame.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // INSET is the gap in pixels left between the main frame and the new window.
        final int INSET = 4;
        Point target = new Point(0, 0);

        if (this.frame.isVisible()) {
            // Any toolbar shape other than the two horizontal ones is treated as vertical, so the
            // window goes beside the frame. The horizontal shapes put it above or below the frame.
            if ((ToolbarController.getInstance().getShape() != ToolbarController.SHAPE_HORIZONTAL_LARGE)
                    && (ToolbarController.getInstance().getShape() != ToolbarController.SHAPE_HORIZONTAL_SMALL)) {
                // Place the window on the wider side, left or right.
                int leftSpace = wtLocation.x;
                int rightSpace = screenSize.width - leftSpace - wtSize.width;
                target.y = wtLocation.y + (wtSize.height - size.height) / 2;

                // Worked example: screen 1280 wide, frame at x=0, y=100, size 80x600, window
                // 700x500. leftSpace 0 is less than rightSpace 1200, so x = 0+80+4 = 84 and y =
                // 100+(600-500)/2 = 150, which centres the window vertically on the frame. A tie
                // sends the window to the left side.
                if (leftSpace < rightSpace) {
                    target.x = wtLocation.x + wtSize.width + INSET;
                } else {
                    target.x = wtLocation.x - size.width - INSET;
                }
            } else {
                // Place the window on the taller side, above or below.
                int topSpace = wtLocation.y;
                int bottomSpace = screenSize.height - topSpace - wtSize.height;
                target.x = wtLocation.x + (wtSize.width - size.width) / 2;

                // Applies the same rule vertically. The window goes below the frame when there is
                // more room below and above it otherwise, ties included, and is centred
                // horizontally on the frame.
                if (topSpace < bottomSpace) {
                    target.y = wtLocation.y + wtSize.height + INSET;
                } else {
                    target.y = wtLocation.y - size.height - INSET;
                }
            }

            // Clamps keep the window on screen. The right and bottom limits are applied before the
            // left and top ones, so a window larger than the screen ends at 0 on that axis.
            if (target.x + size.width > screenSize.width) {
                target.x = screenSize.width - size.width;
            }

            if (target.x < 0) {
                target.x = 0;
            }

            if (target.y + size.height > screenSize.height) {
                target.y = screenSize.height - size.height;
            }

            if (target.y < 0) {
                target.y = 0;
            }
        } else {
            // When the main frame is not visible, its position is ignored and the window is
            // centred on the screen, as when no frame is set.
            target.x = (screenSize.width - size.width) / 2;
            target.y = (screenSize.height - size.height) / 2;
        }
        return target;
    }

    /** Returns a new Rectangle with the correct size and position. */
    public Rectangle getDefaultBounds() {
        // Falls back to 700x500 when reading or parsing either resource throws. Any exception
        // resets both values, so a valid DefaultWidth of 800 with a bad DefaultHeight still yields
        // 700x500. The size is then placed by computeWindowLocation.
        int width = 700;
        int height = 500;

        try {
            width = Integer.parseInt(ResourceManager.getString("DefaultWidth"));
            height = Integer.parseInt(
                    ResourceManager.getString("DefaultHeight"));
        } catch (Exception e) {
            width = 700;
            height = 500;
        }

        Dimension size = new Dimension(width, height);
        Point p = this.computeWindowLocation(size);

        return new Rectangle(p.x, p.y, size.width, size.height);
    }

    /**
     * Flushes the pending launch requests.
     */
    public void flushPending() {
        if (this.launchQueue != null) {
            this.launchQueue.flush();
        }
    }

    /**
     * Open a specified document.
     * 
     * @param doc
     *            The document to be opened
     */
    public void openFile(XFile doc) {
        // Both openFile overloads reduce the document to its path string and share
        // openFileByExtension, so XFile and File are handled alike.
        String path = doc.getPath();
        this.openFileByExtension(path);
    }

    /**
     * Open a specified document.
     * 
     * @param doc
     *            The document to be opened
     */
    public void openFile(File doc) {
        String path = doc.getPath();
        this.openFileByExtension(path);
    }

    /**
     * Open a specified document.
     * 
     * @param path
     *            The path of the document to be opened
     */
    public void openFileByExtension(final String path) {
        if (path == null) {
            return;
        }

        // The extension is everything after the last dot, lowercased with Locale.US. Example:
        // "report.Final.DOC" gives "doc". A path with no dot is reported as unsupported through
        // showErrorMessage, and nothing is queued.
        int lastpoint = path.lastIndexOf('.');

        if (lastpoint == -1) {
            this
                    .showErrorMessage(ResourceManager
                            .getString("WAMFileFormatNotSupport"));
            return;
        } else {
            String ext = path.substring(lastpoint + 1).toLowerCase(Locale.US);

            String className = CommandRegistry.getInstance().getExecuteClassName(ext);
            if (DebugLog.DEBUG) {
                DebugLog.log("WQAM", "execute:className=" + className);
            }
            // With no registered execute class, the path is handed to PlatformProperties.openFile
            // instead of being reported as an error. viewFileByExtension reports an error in the
            // same case.
            if (className == null) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("WQAM", "execute:fail:extension=" + ext);
                }
                PlatformProperties.getInstance().openFile(path);
            } else {
                // executeClass maps the class back to an app id and queues a RUN request with no
                // location or size.
                executeClass(className, path, null, null);
            }
        }
    }

    /** Open a specified document for print and export. */
    public void viewFile(XFile doc) {
        String path = doc.getPath();
        this.viewFileByExtension(path);
    }

    /** Open a specified document for print and export. */
    public void viewFile(File doc) {
        String path = doc.getPath();
        this.viewFileByExtension(path);
    }

    /** Open a specified document for print and export. */
    public void viewFileByExtension(final String path) {
        // Parses the extension the same way as openFileByExtension, but takes the class from
        // CommandRegistry's view mapping.
        if (path == null) {
            return;
        }

        int lastpoint = path.lastIndexOf('.');

        if (lastpoint == -1) {
            this
                    .showErrorMessage(ResourceManager
                            .getString("WAMFileFormatNotSupport"));
            return;
        } else {
            String ext = path.substring(lastpoint + 1).toLowerCase(Locale.US);

            String className = CommandRegistry.getInstance().getViewClassName(ext);
            if (DebugLog.DEBUG) {
                DebugLog.log("WQAM", "view:className=" + className);
            }
            if (className == null) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("WQAM", "view:fail:extension=" + path);
                }
                // Unlike openFileByExtension, there is no fallback to the platform opener here.
                // The error message is posted before the open-application check runs.
                this
                        .showErrorMessage(ResourceManager
                                .getString("WAMFileFormatNotSupport"));
                // Show the taskbar when no application is open.
                if( ApplicationInstanceManager.getInstance().hasNoOpenApplication() ){
                	ThinkfreeOffice.launch();
                }
            } else {
                executeClass(className, path, null, null);
            }
        }
    }

    /**
     * Opens the specified application with the given document path.
     */
    public void executeApplication(String appid, String doc_path) {
        if (DebugLog.DEBUG) {
            System.out.println("executeApplication: " + appid + " path: "
                    + doc_path);
        }

        // A null app id, an app id unknown to CommandRegistry, or an attribute without a main
        // class each end the call quietly. Only the debug log records the first two cases.
        if (appid == null) {
            if (DebugLog.DEBUG) {
                DebugLog.log("WQAM-Error", "executeApplication: "
                        + "appid == null : bad request");
            }
            return;
        }
        ApplicationAttribute attr = CommandRegistry.getInstance().getAttribute(appid);
        if (attr == null) {
            if (DebugLog.DEBUG) {
                DebugLog.log("WQAM-Error", "executeApplication: "
                        + "Cannot find the attribute of appid = " + appid);
            }
            return;
        }
        String main_class = attr.getMainClass();
        if (DebugLog.DEBUG) {
            DebugLog.log("WQAM-Error", "executeApplication: " + "appid = "
                    + appid + " , main class = " + main_class + ", doc_path = "
                    + doc_path);
        }

        // Find the application.
        if (main_class == null) {
            return;
        }

        try {
            // Priority is 1 for app ids that ClassLoaderManager marks as priority, and 0
            // otherwise. ApplicationQueues in this package sends priority 1 to its primary queue
            // and every other value to the secondary queue.
            int priority = 0;
            if (ClassLoaderManager.getInstance().hasPriority(appid)) {
                priority = 1;
            }
            ExecutionRequest execParams = new ExecutionRequest(main_class, doc_path,
                    null, null, priority, appid,
                    ExecutionRequest.RUN, null, false, true);
            this.launchQueue.submit(execParams);
        } catch (Throwable th) {
            if (DebugLog.DEBUG) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Opens the specified class
     */
    public void executeClass(String className) {
        this.executeClass(className, null, null, null);
    }

    /**
     * Opens the specified file using the specified class
     */
    public void executeClass(String className, String doc_path, Point location,
            Dimension size) {
        this.executeClass(className, doc_path, location, size, false);
    }

    /**
     * Opens the specified file using the specified class
     */
    public void executeClass(String className, String doc_path, Point location,
            Dimension size, boolean isNewDoc) {

        // A null class name is reported to the user as an unsupported format. A class with no app
        // id is dropped, with only a debug log entry.
        if (className == null) {
            this
                    .showErrorMessage(ResourceManager
                            .getString("WAMFileFormatNotSupport"));
            return;
        }

        String appid = CommandRegistry.getInstance().getAppId(className);
        if (appid == null) {
            if (DebugLog.DEBUG) {
                DebugLog.log("WQAM-Error", "executeClass" + ":className="
                        + className + ":appID=" + appid);
            }
            return;
        }

        try {
            // Uses the same priority rule and Throwable handling as executeApplication; isNewDoc
            // is carried on the request.
            int priority = 0;
            if (ClassLoaderManager.getInstance().hasPriority(appid)) {
                priority = 1;
            }
            ExecutionRequest execParams = new ExecutionRequest(className, doc_path, location, size,
                    priority, appid, ExecutionRequest.RUN,
                    null, isNewDoc);
            this.launchQueue.submit(execParams);
        } catch (Throwable th) {
            if (DebugLog.DEBUG) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Queues a request for the new document processing.
     */
    public void createNewDocument() {
        // The new-document request carries no class, path or app id and is always queued with
        // priority 1.
        ExecutionRequest execParams = new ExecutionRequest(null, 
            null, null, null, 1, null,
            ExecutionRequest.NEW_DOCUMENT, null);
        this.launchQueue.submit(execParams);
    }

    /**
     * Return the class specified by the className, loaded through the
     * webtop class loader.
     * 
     * @return The class specified by the className
     * @param className
     *            The name of the class to load
     */
    public Class loadClass(String className) throws ClassNotFoundException {
        return ClassLoaderManager.getInstance().loadClass(className);
    }

    /**
     * Exits the specified application.
     */
    public void exitApplication(String appid) {
        if (DebugLog.DEBUG) {
            System.out.println("exitApplication: " + appid);
        }

        // Unlike exitApplicationAndWait, this bypasses the launch queue and asks
        // ApplicationInstanceManager to exit the app directly, without waiting on any request.
        ApplicationInstanceManager.getInstance().exitApplication(appid);
    }

    /**
     * Exits the specified application and waits until the request is processed.
     */
    public void exitApplicationAndWait(String appid) {
        this.dispatchExitRequest(appid, true);
    }

    /**
     * Queues an EXIT_APPLICATION request with priority 0. With sync true, a fresh lock object
     * travels on the request and the caller blocks until the request's done flag is set. With sync
     * false, the method returns right after submitting.
     */
    public void dispatchExitRequest(String appid, boolean sync) {
        if (appid == null) {
            return;
        }

        Object sync_lock = null;
        if (sync) {
            sync_lock = new Object();
        }

        ExecutionRequest execParams = new ExecutionRequest(null, null, null, null,
                0, appid,
                ExecutionRequest.EXIT_APPLICATION, sync_lock);
        this.launchQueue.submit(execParams);

        // Wait until the exit process is finished.
        if (sync_lock != null) {
            // done is checked under the lock before each wait. A request that finished before this
            // block is entered returns at once, and a wake-up with done still false waits again.
            // An interrupt restores the thread's interrupt flag and returns without further
            // waiting, so the exit may still be pending.
            synchronized (sync_lock) {
                try {
                    while (!execParams.done) sync_lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void exitApplicationIfLoaded(String appid) {
        if (appid == null) {
            return;
        }

        // Nothing happens before PlatformProperties is initialized, or when ClassLoaderManager
        // reports the app as retained. If the retained check throws, the error is swallowed and
        // the exit still goes ahead synchronously.
        if (PlatformProperties.getInstance().isInitialized() == false) {
            return;
        }

        try {
            ClassLoaderManager clm = ClassLoaderManager.getInstance();
            if (clm.isRetained(appid)) {
                return;
            }
        } catch (Throwable th) {
            if (DebugLog.DEBUG) {
                th.printStackTrace();
            }
        }

        this.dispatchExitRequest(appid, true);
    }

    public void openApplication(String appid, boolean sync) {
        if (appid == null) {
            return;
        }

        Object sync_lock = null;
        if (sync) {
            sync_lock = new Object();
        }

        // Uses the same request and waiting scheme as dispatchExitRequest, with OPEN_APPLICATION
        // as the action.
        ExecutionRequest execParams = new ExecutionRequest(null, null, null, null,
                0, appid,
                ExecutionRequest.OPEN_APPLICATION, sync_lock);
        this.launchQueue.submit(execParams);

        // Wait until the request is processed.
        if (sync_lock != null) {
            synchronized (sync_lock) {
                try {
                    while (!execParams.done) sync_lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void openApplications(Vector apps, boolean concurrently) {
        if (apps == null) {
            return;
        }

        // With concurrently false, each openApplication call waits for its request, so the apps
        // open one after another in Vector order. With true, all requests are submitted without
        // waiting. Entries that are null or not Strings are skipped.
        for (int i = 0; i < apps.size(); i++) {
            Object obj = apps.elementAt(i);
            if (obj != null && obj instanceof String) {
                this.openApplication((String) obj, !concurrently);
            }
        }
    }

    /** Enroll QuickTime to webtop classloader in windows platform. */
    public boolean enrollQuickTime() {
        // The quickTimeLoaded flag makes a successful enrollment happen only once. A failure
        // leaves the flag false, so a later call repeats the registry lookup.
        if (this.quickTimeLoaded == true) {
            return true;
        }

        try {
            String qtLibPath = Win32
                    .getRegValue(Win32.HKEY_LOCAL_MACHINE,
                            "SOFTWARE\\Apple Computer, Inc.\\QuickTime\\Installed Files\\QTJava.dll",
                            "Full Path");

            if (DebugLog.DEBUG) {
                DebugLog.log("WQAM", "eQT : qt.dll full path = " + qtLibPath);
            }

            if (qtLibPath == null) {
                if (DebugLog.DEBUG) {
                    DebugLog
                            .log("WQAM",
                                    "eQT : cannot find QT lib. QT is not installed or not windows platform.");
                }
                return false;
            }

            int lastSep = qtLibPath.lastIndexOf("\\");
            if (lastSep < 0) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("WQAM", "eQT : it's illegal path.");
                }
            }

            // The jar is looked for beside the library named in the registry. Everything up to and
            // including the last backslash is kept and the jar file name is appended. Example:
            // C:\dir\lib.dll becomes C:\dir\QTJava.jar.
            String jarPath = qtLibPath.substring(0, lastSep + 1) + "QTJava.jar";
            if (DebugLog.DEBUG) {
                DebugLog.log("WQAM", "eQT : QTJava.jar path = " + jarPath);
            }
            ClassLoaderManager.getInstance().addJar(jarPath);

            if (DebugLog.DEBUG) {
                DebugLog.log("WQAM", "eQT : QTJava enrollment success!!!");
            }

            this.quickTimeLoaded = true;
            return true;
        } catch (Throwable th) {
            // Any Throwable from the lookup or from addJar returns false without setting the flag.
            // The cause is printed only in debug mode.
            if (DebugLog.DEBUG) {
                DebugLog
                        .log("WQAM",
                                "eQT : An exception occurred while add QT file to webtop class loader.");
                th.printStackTrace();
            }

            return false;
        }
    }

    public void setCursorAsync(Component c, int style, int delay) {
        // Each call starts a new thread running a CursorSetter, so the caller never blocks. This
        // overload also passes the delay through.
        Thread thread = new Thread(new CursorSetter(c, style, delay));

        thread.start();
    }

    public void setCursorAsync(Component c, int style) {
        Thread thread = new Thread(new CursorSetter(c, style));

        thread.start();
    }

    /**
     * Return real system directory.
     */
    public String getSystemDirectory() {
        return SystemEnv.getCurrent().getSystemDirectory();
    }

    /**
     * Return real package directory.
     */
    public String getPackageDirectory() {
        return SystemEnv.getCurrent().getPackageDirectory();
    }

    /**
     * Return real environment directory.
     */
    public String getEnvironmentPath() {
        return SystemEnv.getCurrent().getEnvironmentPath();
    }

    /**
     * Return real settings directory.
     */
    public String getSettingsPath() {
        // Unlike its neighbouring getters, this reads the install directory from
        // PlatformProperties rather than SystemEnv.
        return PlatformProperties.getInstance().getInstallDir();
    }

    /**
     * Return real system temp directory.
     */
    public String getSystemTempDirectory() {
        return SystemEnv.getCurrent().getSystemTempDirectory();
    }

    /**
     * Return real system environment home directory.
     */
    public String getEnvironmentHome() {
        return SystemEnv.getCurrent().getEnvironmentHome();
    }

    /**
     * Return default path directory.
     */
    public String getDefaultPath() {
        // Always returns null in this class, so callers must handle a null path.
        return null;
    }

    /**
     * Return user home directory.
     */
    public String getUserHome() {
        return System.getProperty("user.home");
    }

    /**
     * Return user profile directory.
     */
    public String getUserDirectory() {
        return ProfileManager.getInstance().getUserDirectory();
    }

    /*
     * Add a listeners for ini file change.
     */
    public void addChangeListener(IniChangeListener changeListener) {
        // Null listeners and listeners already registered (compared with equals) are ignored, so
        // each listener is notified at most once per change.
        if (changeListener != null && !this.changeListeners.contains(changeListener)) {
            this.changeListeners.addElement(changeListener);
        }
    }

    /*
     * Remove a listeners for ini file change.
     */
    public void removeChangeListener(IniChangeListener changeListener) {
        if (changeListener == null) {
            return;
        }
        this.changeListeners.removeElement(changeListener);
    }

    /*
     * Add a listeners for ini file export.
     */
    public void addExportListener(IniExportListener exportListener) {
        if (exportListener != null && !this.exportListeners.contains(exportListener)) {
            this.exportListeners.addElement(exportListener);
        }
    }

    /*
     * Remove a listeners for ini file export.
     */
    public void removeExportListener(IniExportListener exportListener) {
        if (exportListener == null) {
            return;
        }
        this.exportListeners.removeElement(exportListener);
    }

    /**
     * Notifies the listeners that the ini files changed.
     */
    void fireIniChanged() {
        try {
            // Notification works on a snapshot array, so a listener may add or remove listeners
            // while being notified. A listener that throws ends the loop: later listeners miss
            // that change, and the error is only printed.
            Object[] listeners = this.changeListeners.toArray();

            for (int i = 0; i < listeners.length; i++) {
                IniChangeListener listner = (IniChangeListener) listeners[i];
                listner.iniChanged();
            }
            
            if (DebugLog.DEBUG) DebugLog.log("WQM", "fire ini changed success!");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the listeners that the ini file was exported.
     */
    void fireIniExported() {
        try {
            // Uses the same snapshot and error handling as fireIniChanged, for the export
            // listeners.
            Object[] listeners = this.exportListeners.toArray();

            for (int i = 0; i < listeners.length; i++) {
                IniExportListener listner = (IniExportListener) listeners[i];
                listner.iniExported();
            }
            
            
            if (DebugLog.DEBUG) DebugLog.log("WQM", "notify ini export success!");

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty in this class; a subclass can override these hooks.
     */
    public void onStartup() {
    }

    public void onShutdown() {
    }

    public Point getSavedLocation(String key) {
        return ApplicationInstanceManager.getInstance().getSavedLocation(key);
    }

    /*
     * sets the Code Base URL
     */
    public void setCodeBaseUrl(URL url) {
        if (url != null) {
            PlatformProperties.getInstance().showDocument(url.toExternalForm());
        }
    }

    /*
     * Gets the system property, else return the ini property
     */
    public String getSystemOrIniProperty(String key) {
        // A system property takes precedence over the PlatformProperties value for the same key. A
        // null key returns null without any lookup.
        String result = null;

        if (key == null) {
            return result;
        }

        result = System.getProperty(key);
        if (result == null) {
            result = PlatformProperties.getInstance().getProperty(key);
        }

        return result;
    }

    /*
     * gets the code base
     */
    public String getCodeBase() {
        // A CodeBase system property therefore overrides the ini CodeBase value.
        return this.getSystemOrIniProperty("CodeBase");
    }

    public void onExit() {
    }

    public String getDefaultTitle() {
        return "TTTTT";
    }

    /*
     * gets the list of registered app names.
     */
    public String[] getRegisteredAppNames() {
        return CommandRegistry.getInstance().getAppNames();
    }

    public boolean isUnlocked() {
        return PlatformProperties.getInstance().isUseSystemFonts();
    }

    public boolean isAutoCorrectEnabled() {
        // A missing key defaults to "true". Boolean parsing yields true only for "true" in any
        // letter case, so any other stored text, such as "yes", turns autocorrect off.
        String value = PlatformProperties.getInstance().getProperty("autocorrect.enabled", "true");
        return (new Boolean(value)).booleanValue();
    }

    public void setAutoCorrectEnabled(boolean enabled) {
        PlatformProperties.getInstance().setProperty("autocorrect.enabled", (new Boolean(enabled)).toString());
    }

    public boolean isWriteUsingSystemFonts(boolean default_value) {
        String value = PlatformProperties.getInstance().getProperty(
                "Write_Use_System_Fonts");
        // On the first read, the default is stored and saved, so later calls return the stored
        // value whatever default they pass. A stored value other than "true", compared ignoring
        // case, reads as false.
        if (value == null) {
            PlatformProperties.getInstance().put(
                    "Write_Use_System_Fonts", default_value + "");
            PlatformProperties.getInstance().saveToFile();
            return default_value;
        }
        return value.equalsIgnoreCase("true");
    }

    public boolean isCalcUsingSystemFonts(boolean default_value) {
        String value = PlatformProperties.getInstance().getProperty(
                "Calc_Use_System_Fonts");

        // Follows the same first-read storage rule as isWriteUsingSystemFonts, under the
        // Calc_Use_System_Fonts key.
        if (value == null) {
            PlatformProperties.getInstance().put(
                    "Calc_Use_System_Fonts", default_value + "");
            PlatformProperties.getInstance().saveToFile();
            return default_value;
        }

        return value.equalsIgnoreCase("true");
    }

    public boolean isShowUsingSystemFonts(boolean default_value) {
        String value = PlatformProperties.getInstance().getProperty(
                "Show_Use_System_Fonts");
        // Follows the same first-read storage rule, under the Show_Use_System_Fonts key.
        if (value == null) {
            PlatformProperties.getInstance().put(
                    "Show_Use_System_Fonts", default_value + "");
            PlatformProperties.getInstance().saveToFile();
            return default_value;
        }
        return value.equalsIgnoreCase("true");
    }

    public void setWriteUsingSystemFonts(boolean flag) {
        // Each font setter stores the flag as "true" or "false" and saves the properties file at
        // once; the matching reader then returns the stored flag.
        PlatformProperties.getInstance().put(
                "Write_Use_System_Fonts", "" + flag);
        PlatformProperties.getInstance().saveToFile();
    }

    public void setCalcUsingSystemFonts(boolean flag) {
        PlatformProperties.getInstance().put(
                "Calc_Use_System_Fonts", "" + flag);
        PlatformProperties.getInstance().saveToFile();
    }

    public void setShowUsingSystemFonts(boolean flag) {
        PlatformProperties.getInstance().put(
                "Show_Use_System_Fonts", "" + flag);
        PlatformProperties.getInstance().saveToFile();
    }
    

    // Shows an error message dialog on the event dispatch thread.
    public void showErrorMessage(final String message){
        // Callable from any thread. The dialog work is posted to the event dispatch thread, so the
        // method returns before the message appears.
        SwingUtilities.invokeLater(new ErrorMessageTask(this, message));
    }
    
    // Shows the welcome screen.
    protected static void showWelcomeScreen(){
        // Both welcome-screen helpers only post a task and return at once; the screen changes
        // later on the event dispatch thread.
        SwingUtilities.invokeLater(new WelcomeScreenShower());
    }
    
    // Hides the welcome screen.
    protected static void hideWelcomeScreen(){
        SwingUtilities.invokeLater(new WelcomeScreenHider());
    }
    

	/**
	 * Empty in this class, so a menu bar passed in is ignored unless a subclass overrides the
	 * method.
	 */
	public void installMenuBar(JMenuBar menuBar) {}

	/* The main frame. */
	protected transient Frame frame = null;
	/* Runnables for invoking showing/hiding cursor task in the window. */
	Runnable showCursorTask = new ShowWaitCursorTask(this);
    /**
     * Both cursor tasks are created once per manager and reused for every posted show or hide.
     */
    Runnable hideCursorTask = new HideWaitCursorTask(this);

    /**
     * Queue that processes the execution requests.
     */
    private FrameOwner launchQueue = new FrameOwner();
    /**
     * Set only after addJar succeeds in enrollQuickTime.
     */
    protected boolean quickTimeLoaded = false;

    private final String [] iniFileNames = {"jcomposer.ini","calc.ini","presentation.ini","folder.ini"};
    //The reference the change listener.
    private Vector changeListeners = new Vector(10);

    //The reference the export listener.
    private Vector exportListeners = new Vector(10);
    
    /** Number of depth a show/hide application cursor is invoked in. */
    private volatile int waitDepth = 0;

	/**
	 * Each Api getter delegates to ApplicationInstanceManager, except getOptionalApi, which always
	 * returns null in this class.
	 */
	public com.tf.common.api.Api getApi() {
		return ApplicationInstanceManager.getInstance().getApi();
	}

	public com.tf.common.api.Api getApiByIndex(int index) {
		return ApplicationInstanceManager.getInstance().getApiByIndex(index);
	}

	public com.tf.common.api.Api getApiByName(String name) {
		return ApplicationInstanceManager.getInstance().getApiByName(name);
	}

	public com.tf.common.api.Api getOptionalApi(int index) {
		return null;
	}
}
