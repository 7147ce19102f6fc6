/*
 * Resolves an application's package list into PackageEntry objects and tracks whether all of them
 * are current. When they are, it adds their local files to a LauncherClassLoader.
 * resolvePackageEntries builds each list once per application ID and keeps it in packageCache.
 * isPackageReady gates loadPackage, and it records readiness in the shared PackageStateStore so
 * later checks return at once. getUnloadedEntries gives the remote entries that still need
 * downloading.
 */
package com.tf.webtop.pkg;

import com.tf.common.manager.BasePackageManager;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.PackageSet;
import com.tf.common.manager.PackageSetException;
import com.tf.common.manager.PackageStateStore;
import com.tf.common.debug.DebugLog;
import com.tf.webtop.launcher.LauncherClassLoader;
import com.tf.webtop.PlatformProperties;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

public class PackageManager extends BasePackageManager {

    /**
     * Application ID to the Vector of PackageEntry objects for its packages.
     */
    private Hashtable packageCache;
    private LauncherClassLoader launcherLoader = null;

    public PackageManager() {
        super();
        packageCache = new Hashtable(10);
    }

    public void addPackageFile(String packageName) throws IOException {
        File pkgFile = new File(packageName);
        if (!pkgFile.exists()) {
            throw new IOException("file not exists:" + packageName);
        }
        if (launcherLoader == null) {
            // The loader that loaded this class is reused when it is a LauncherClassLoader, so
            // package classes share its classes; otherwise a new one is made once.
            ClassLoader launcherLoaderCandidate = getClass().getClassLoader();
            if (launcherLoaderCandidate instanceof LauncherClassLoader) {
                launcherLoader = (LauncherClassLoader) launcherLoaderCandidate;
            } else {
                launcherLoader = new LauncherClassLoader();
            }
        }
        launcherLoader.addLibrary(pkgFile);
    }

    public Class loadPackageClass(String className) throws ClassNotFoundException {
        if (!PlatformProperties.getInstance().isInitialized()) {
            try {
                if (com.tf.common.debug.DebugLog.enabled) {
                    com.tf.common.debug.DebugLog.log("",
                            "getClass() : Search system class path first.");
                }
                // Before the platform is initialized, the system class path is tried first; a
                // failure falls through to the launcher loader, which is set only after
                // addPackageFile has run.
                return Class.forName(className);
            } catch (Exception e) {
                if (DebugLog.enabled) {
                    e.printStackTrace();
                }
            }
        }
        return launcherLoader.loadClass(className);
    }

    /**
     * A boolean if true tells whether the package pipelined is now ready loaded.
     */
    public boolean isPackageReady(String appId) throws MalformedURLException, PackageSetException {
        if (appId == null) {
            throw new PackageSetException("Application ID is null, illegal.");
        }
        if (!PlatformProperties.getInstance().isInitialized()) {
            // An uninitialized platform counts as ready without checking any package.
            return true;
        }
        PackageStateStore stateStore = PackageStateStore.getInstance();
        if (stateStore.isReady(appId)) {
            return true;
        }
        Vector entries = resolvePackageEntries(appId);
        PackageEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            entry = (PackageEntry) entries.elementAt(i);
            if (!entry.isCurrent()) {
                return false;
            }
        }
        // Readiness is recorded only when every entry is current, and later calls for this ID
        // return true without checking entries.
        stateStore.setReady(appId);
        return true;
    }

    public Vector getUnloadedEntries(String appId) throws MalformedURLException, PackageSetException {
        if (appId == null) {
            throw new PackageSetException("Application ID is null, illegal.");
        }
        PackageStateStore stateStore = PackageStateStore.getInstance();
        if (stateStore.isReady(appId)) {
            // Returns null rather than an empty Vector when the application is already ready, so
            // callers must handle both.
            return null;
        }
        Vector entries = resolvePackageEntries(appId);
        Vector unloadedEntries = new Vector(entries.size());

        PackageEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            entry = (PackageEntry) entries.elementAt(i);
            if (!entry.isCurrent()) {
                // 원격일 경우만 추가
                if (!entry.getUrl().getProtocol().equals("file")) {
                    unloadedEntries.add(entry);
                }
            }
        }
         return unloadedEntries;
    }

    /**
     * Files are added in the order the package set lists them, only after isPackageReady passes.
     */
    public boolean loadPackage(String appId) throws MalformedURLException, PackageSetException, IOException {
        if (!isPackageReady(appId)) {
            return false;
        }
        Vector entries = resolvePackageEntries(appId);
        PackageEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            entry = (PackageEntry) entries.elementAt(i);
            addPackageFile(entry.getLocalPath());
        }
        return true;
    }

    private Vector resolvePackageEntries(String appId) throws MalformedURLException, PackageSetException {
        if (appId == null) {
            throw new PackageSetException("Application ID is null, illegal.");
        }
        if (packageCache.containsKey(appId)) {
            return (Vector) packageCache.get(appId);
        }
        PackageSet packageSet = lookupPackageSet(appId);
        int entryCount = packageSet.getEntryCount();
        String baseURLStr = CommandRegistry.getInstance().getBaseUrl();
        String url = null;
        PackageEntry entry = null;
        Vector pipeline = new Vector(entryCount);
        for (int i = 0; i < entryCount; i++) {
            url = packageSet.getEntry(i);
            // Absolute http, https and ftp entries are used as is.
            if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0 || url.indexOf("ftp://") == 0) {
                entry = PackageEntry.forUrl(new URL(url));
                pipeline.add(entry);
            } else if (url.startsWith("/")) {
                try {
                    String host = InetAddress.getLocalHost().getHostAddress();
                    url = "http://" + host + url;
                    entry = PackageEntry.forUrl(new URL(url));
                    pipeline.add(entry);
                } catch (UnknownHostException e) {
                    throw new MalformedURLException(e.getMessage());
                }
            } else {
                // Other entries are joined directly to the base URL with no separator added, so
                // the base must end with '/'.
                url = baseURLStr + url;
                entry = PackageEntry.forUrl(new URL(url));
                pipeline.add(entry);
            }
        }
        packageCache.put(appId, pipeline);
        return pipeline;
    }

    private PackageSet lookupPackageSet(String appId) throws PackageSetException {
        CommandRegistry ccr = CommandRegistry.getInstance();
        PackageSet packageSet = ccr.getPackageSet(appId);
        // A missing or empty package set fails here, so an application is never treated as needing
        // no packages.
        if (packageSet == null || packageSet.getEntryCount() <= 0) {
            throw new PackageSetException("Package Not Specified for " + appId);
        }
        return packageSet;
    }

}
