/*
 * Stores package states as properties keyed by file name in package.state under the current home
 * folder, and keeps in memory a list of application ids marked ready. Every getState reads the
 * file again, and every putState reads it, sets one key and rewrites the whole file, so the other
 * keys are kept.
 */
package com.tf.common.manager;

import com.tf.common.util.TFProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * The saved states of the package files, kept in the file package.state of the system folder,
 * and the applications whose packages are all current.
 */
public class PackageStateStore {

    private static PackageStateStore instance;

    /**
     * Held only in memory, so readiness is not saved to the file.
     */
    private final Vector readyApps = new Vector();

    public static synchronized PackageStateStore getInstance() {
        if (instance == null) {
            instance = new PackageStateStore();
        }
        return instance;
    }

    private File getFile() {
        return new File(SystemEnv.getCurrent().getHomeDir(), "package.state");
    }

    private Properties read() {
        TFProperties states = new TFProperties();
        states.load(getFile());
        return states;
    }

    public synchronized boolean isReady(String appId) {
        return readyApps.contains(appId);
    }

    public synchronized void setReady(String appId) {
        // Skips an id already present, so the list holds each id once.
        if (!readyApps.contains(appId)) {
            readyApps.addElement(appId);
        }
    }

    public synchronized PackageState getState(String fileName) {
        // A null name or a name with no entry gives null.
        String value = fileName == null ? null : read().getProperty(fileName);
        return value == null ? null : PackageState.decode(fileName, value);
    }

    public synchronized void putState(String fileName, PackageState state) {
        Properties states = read();
        states.put(fileName, state.encode());
        OutputStream out = null;
        try {
            // Creating the parent folders first lets the first save succeed when the folder does
            // not yet exist.
            getFile().getParentFile().mkdirs();
            out = new FileOutputStream(getFile());
            states.store(out, "package states");
        } catch (IOException e) {
            // A failed write becomes an IllegalStateException; a failure while closing is ignored.
            throw new IllegalStateException("cannot save " + getFile() + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
