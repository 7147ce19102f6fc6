package com.tf.common.util;

import java.util.Properties;

/**
 * Properties of the ThinkFree libraries; stores and loads in the java.util.Properties text format.
 */
public class TFProperties extends Properties {

    public TFProperties() {
        super();
    }
}
