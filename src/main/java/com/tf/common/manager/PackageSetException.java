package com.tf.common.manager;

/**
 * The packages of an application cannot be determined.
 */
public class PackageSetException extends Exception {
    public PackageSetException(String message) {
        super(message);
    }
}
