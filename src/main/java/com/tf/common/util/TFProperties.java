package com.tf.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties of the ThinkFree libraries; stores and loads in the java.util.Properties text format.
 */
public class TFProperties extends Properties {

    public TFProperties() {
        super();
    }

    /** Loads the file; a file that is missing or can't be read adds nothing. */
    public void load(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            load(in);
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
