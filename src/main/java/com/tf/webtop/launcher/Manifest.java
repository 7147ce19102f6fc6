package com.tf.webtop.launcher;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The update manifest: file key -> "<length>,...". Remote keys may carry the
 * suffix "_" + Updater.platform; the local manifest is stored without it.
 */
public class Manifest extends Properties {

    /** Sum of the lengths of the entries, set by diff. */
    public int totalSize;

    public Manifest() {
        super();
    }

    /**
     * Returns the entries of the remote manifest that this (local) manifest
     * lacks or holds with another value, under their remote keys.
     */
    public Manifest diff(Manifest remote) {
        Manifest result = new Manifest();
        Enumeration keys = remote.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = remote.getProperty(key);
            String localValue = getProperty(key);
            if (localValue == null) {
                localValue = getProperty(stripPlatform(key));
            }
            if (localValue == null || !localValue.equals(value)) {
                result.put(key, value);
                result.totalSize += getLength(value);
            }
        }
        return result;
    }

    static String stripPlatform(String key) {
        String suffix = "_" + Updater.platform;
        if (key.endsWith(suffix)) {
            return key.substring(0, key.length() - suffix.length());
        }
        return key;
    }

    static int getLength(String value) {
        return Integer.parseInt(value.substring(0, value.indexOf(",")));
    }
}
