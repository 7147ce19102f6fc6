/*
 * Skips the readiness and download checks of PackageManager: every application counts as ready,
 * and no entry is reported as unloaded. Class loading and file adding are inherited unchanged.
 */
package com.tf.webtop.pkg;

import com.tf.common.manager.PackageSetException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

/**
 * 모든 패키지를 무조건 신뢰하는 패키지 매니저 
 *
 */
public class PermissivePackageManager extends PackageManager {

    public void addPackageFile(String packageName) throws IOException {
        super.addPackageFile(packageName);
    }
    
    public Class loadPackageClass(String className) throws ClassNotFoundException {
        return super.loadPackageClass(className);
    }
    
    public boolean isPackageReady(String appId) throws MalformedURLException, PackageSetException {
        return true;
    }

    public Vector getUnloadedEntries(String appId) throws MalformedURLException, PackageSetException {
        // Returns an empty Vector, never null as the parent can.
        return new Vector();
    }
    
    public boolean loadPackage(String appId) throws MalformedURLException, PackageSetException, IOException {
        // The parent's loadPackage calls isPackageReady, which resolves to this class's version,
        // so every entry's local file is added.
        return super.loadPackage(appId);
    }

}
