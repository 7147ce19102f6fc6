package com.tf.common.manager;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * The class loader of the webtop: the classes of the application packages, loaded through
 * the package manager.
 */
public class ClassLoaderManager {

    private static ClassLoaderManager instance = new ClassLoaderManager();

    public static ClassLoaderManager getInstance() {
        return instance;
    }

    public Class loadClass(String className) throws ClassNotFoundException {
        return PackageManagerHolder.getPackageManager().loadPackageClass(className);
    }

    public void addJar(String jarPath) throws IOException {
        PackageManagerHolder.getPackageManager().addPackageFile(jarPath);
    }

    /** An application whose packages are ready starts before those that must be downloaded. */
    public boolean hasPriority(String appId) {
        try {
            return PackageManagerHolder.getPackageManager().isPackageReady(appId);
        } catch (MalformedURLException e) {
            return false;
        } catch (PackageSetException e) {
            return false;
        }
    }

    /** An application with open windows is kept. */
    public boolean isRetained(String appId) {
        return !ApplicationInstanceManager.getInstance().getEditors(appId).isEmpty();
    }
}
