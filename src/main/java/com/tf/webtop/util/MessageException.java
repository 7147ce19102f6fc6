/*
 * A checked exception carrying an optional message, with no cause or extra fields.
 */
package com.tf.webtop.util;

public class MessageException extends Exception {

    public MessageException() {
        super();
    }

    public MessageException(String message) {
        super(message);
    }
}
