package com.tf.common.manager;

/**
 * Holds the package manager of the webtop.
 */
public class PackageManagerHolder {

    private static BasePackageManager packageManager;

    public static void setPackageManager(BasePackageManager manager) {
        packageManager = manager;
    }

    public static BasePackageManager getPackageManager() {
        return packageManager;
    }
}
