package com.tf.webtop.pkg;

/**
 * Package Exception
 * 
 */
public class PackageException extends Exception {

}
