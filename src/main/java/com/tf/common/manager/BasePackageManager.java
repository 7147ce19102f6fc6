package com.tf.common.manager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

/**
 * Loads the packages of the applications: ready? download the unloaded entries, load the
 * package, then its classes.
 */
public abstract class BasePackageManager {

    public BasePackageManager() {
    }

    public abstract void addPackageFile(String packageName) throws IOException;

    public abstract Class loadPackageClass(String className) throws ClassNotFoundException;

    public abstract boolean isPackageReady(String appId) throws MalformedURLException, PackageSetException;

    public abstract Vector getUnloadedEntries(String appId) throws MalformedURLException, PackageSetException;

    public abstract boolean loadPackage(String appId) throws MalformedURLException, PackageSetException,
            IOException;
}
