package com.tf.io;

/**
 * A document file handed to the webtop by path; opened by the extension of
 * its path.
 */
public class XFile {

    private String path;

    public XFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
