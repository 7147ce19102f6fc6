package com.tf.common.manager;

import java.io.File;
import java.util.Locale;

/**
 * Directories of the running ThinkFree Office installation.
 * All derive from the system properties tfo.home and tfo.sysfolder; they are computed
 * on each call because tfo.sysfolder may be set after the first call.
 */
public class SystemEnv {

    private static final SystemEnv current = new SystemEnv();

    public static SystemEnv getCurrent() {
        return current;
    }

    /** The install directory (tfo.home). */
    public String getAppDir() {
        // Without tfo.home this is ".", the current working directory.
        return System.getProperty("tfo.home", ".");
    }

    /** The system folder: &lt;tfo.home&gt;/&lt;tfo.sysfolder&gt;. */
    public String getHomeDir() {
        // Example: tfo.home=/opt/tfo with tfo.sysfolder unset gives /opt/tfo/.thinkfree_3.0 on
        // Unix.
        return getAppDir() + File.separator + System.getProperty("tfo.sysfolder", ".thinkfree_3.0");
    }

    /** Directory of the inter-process files (.cmdlock, .cmdStandby, .cmdport, .launcher.lock). */
    public String getWorkDirectory() {
        // The work, lock and system directories are all the system folder; changing getHomeDir
        // moves them together.
        return getHomeDir();
    }

    public String getLockDir() {
        return getHomeDir();
    }

    /** Directory of the licence store. */
    public String getSystemDir() {
        return getHomeDir();
    }

    public String getSystemDirectory() {
        return getHomeDir();
    }

    public String getEnvironmentPath() {
        return getHomeDir();
    }

    public String getEnvironmentHome() {
        return getAppDir();
    }

    public String getPackageDirectory() {
        return getHomeDir() + File.separator + "package";
    }

    public String getTempDir() {
        return getHomeDir() + File.separator + "temp";
    }

    public String getSystemTempDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    /** key=value lines copied into the system properties at start. */
    public String getSystemConfigPath() {
        return getAppDir() + File.separator + "system.properties";
    }

    public String getLocaleConfigPath(Locale locale) {
        // The locale's toString is used: Locale.KOREA gives system_ko_KR.properties.
        return getAppDir() + File.separator + "system_" + locale + ".properties";
    }

    /** The program directory. */
    public String getProgramDir() {
        return getAppDir();
    }

    /** The local directory resources are extracted to. */
    public String getLibDir() {
        return getHomeDir() + File.separator + "lib";
    }
}
