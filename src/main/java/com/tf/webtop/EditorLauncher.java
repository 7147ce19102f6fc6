package com.tf.webtop;

import com.tf.common.api.Editor;
import com.tf.common.manager.ApplicationInstanceManager;
import com.tf.common.manager.BasePackageManager;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.PackageManagerHolder;
import com.tf.webtop.pkg.PackageEntry;
import com.tf.webtop.toolbar.MainFrame;
import com.tf.webtop.util.SplashWindow;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Creates the editors of the applications from their packages and opens their windows.
 */
class EditorLauncher implements Runnable {

    /**
     * Downloads the package entries that are not current (remote CodeBase), loads the
     * application's package, creates the editor of the class and opens the document
     * (a new one when the path is null).
     */
    void launch(String appId, String className, String docPath, boolean bringToFront) throws Exception {
        BasePackageManager packageManager = PackageManagerHolder.getPackageManager();
        if (!packageManager.isPackageReady(appId)) {
            Vector entries = packageManager.getUnloadedEntries(appId);
            for (int i = 0; i < entries.size(); i++) {
                ((PackageEntry) entries.elementAt(i)).download();
            }
        }
        if (!packageManager.loadPackage(appId)) {
            throw new IllegalStateException("The packages of " + appId + " are not ready");
        }
        Editor editor = (Editor) ClassLoaderManager.getInstance().loadClass(className).newInstance();
        SwingUtilities.invokeAndWait(new OpenWindowTask(this, editor, docPath, bringToFront));
        ApplicationInstanceManager.getInstance().addInstance(appId, editor);
        SplashWindow.hide(null);
    }

    /** Opens the folders window. */
    void showFolders() throws Exception {
        SwingUtilities.invokeAndWait(this);
    }

    public void run() {
        MainFrame folders = MainFrame.getInstance();
        folders.showWindow();
        folders.setVisible(true);
    }
}
