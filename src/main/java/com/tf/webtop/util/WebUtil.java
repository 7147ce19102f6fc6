/*
 * Static helpers for a windowed web client: a shared key-value cache, resolving resource URLs
 * against a codebase, taking the last path segment of a URL, setting a cursor on a component, its
 * children and its frame, and deleting a directory tree.
 */
package com.tf.webtop.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class WebUtil {
    /**
     * Hashtable is synchronized and throws NullPointerException for null keys or values passed to
     * store or lookup.
     */
    protected static Hashtable cache = new Hashtable();

    static Object lookup(Object key) {
        return cache.get(key);
    }

    static void store(Object key, Object value) {
        cache.put(key, value);
    }
    
    static String resolve(String resourceUrl) {
        return null;
    }

    static public String getFileName(URL url) {
        String fileName;
        String name = url.getFile();
        // getFile includes any query, so "/a/x.jsp?p=1" yields "x.jsp?p=1", and a path ending in
        // '/' yields "".
        int index = name.lastIndexOf('/');
        if (index != -1) {
            fileName = name.substring(index + 1);
        } else {
            fileName = "";
        }
        return fileName;
    }

    static public URL resolveUrl(String codebase, String sourceurl) throws MalformedURLException {
        URL targetUrl = null;
        if (sourceurl.startsWith("http://") || sourceurl.startsWith("https://") || sourceurl.startsWith("ftp://")) {
            targetUrl = new URL(sourceurl);
        } else if (sourceurl.startsWith("/")) {
            //root directory
            int countOffset = codebase.indexOf("://") + 3;
            int lastOffset = codebase.indexOf("/", countOffset);
            String url = codebase.substring(countOffset, lastOffset);
            String proto = codebase.substring(0, countOffset);
            targetUrl = new URL(proto + url + sourceurl);
        } else {
            //important."/" matters here
            targetUrl = new URL(codebase + sourceurl);
        }
        return targetUrl;
    }

    static public void setCursorRecursive(Component c, Cursor cursor) {
        if (c instanceof Container) {
            // Only direct children are set; the loop below then climbs ancestors, setting the
            // cursor on the first Frame only.
            for (int i = 0, size = ((Container) c).getComponentCount(); i < size; ++i) {
                Component target = ((Container) c).getComponent(i);
                if (target != null)
                    target.setCursor(cursor);
            }
        }
        c.setCursor(cursor);
        
        Component parentFrame = c;
        while (true) {
            Component parent = parentFrame.getParent();
            if (parent == null)
                break;
            
            if (parent instanceof Frame) {
                parent.setCursor(cursor);
                break;
            }
            parentFrame = parent;
        }
    }
    
    static public void deleteRecursive(String path) {
        File fob = new File(path);

        // list() returns null for a plain file or unreadable path, so such a path is just deleted.
        String[] children = fob.list();
        if (children != null) {
            for (int ii = 0; ii < children.length; ii++) {
                String fullPath = path + File.separator + children[ii];
                File fobInner = new File(fullPath);
                if (fobInner.isDirectory()) {
                    deleteRecursive(fullPath);
                } else {
                    fobInner.delete();
                }
            }
        }
        fob.delete();
    }
}
