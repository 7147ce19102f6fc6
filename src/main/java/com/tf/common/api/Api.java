package com.tf.common.api;

/**
 * The public interface an application offers to the other applications.
 */
public interface Api {
}
