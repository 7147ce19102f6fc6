/*
 * Class loader that starts with no URLs and gains library files one at a time through addLibrary,
 * which reports null or malformed files as IOException.
 */
package com.tf.webtop.launcher;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class LauncherClassLoader extends URLClassLoader {
    public LauncherClassLoader() {
        // With no parent argument, URLClassLoader delegates to the system class loader first.
        super(new URL[0]);
    }

    public LauncherClassLoader(ClassLoader parent) {
        super(new URL[0], parent);
    }

    public void addLibrary(File library) throws IOException {
        try {
            if (library == null) {
                throw new IOException("URL is null");
            }
            // addURL is protected, so this method is how callers add to the search path.
            super.addURL(library.toURL());
        } catch (MalformedURLException e) {
            throw new IOException("Invalid URL: " + library.getPath());
        }
    }
}
