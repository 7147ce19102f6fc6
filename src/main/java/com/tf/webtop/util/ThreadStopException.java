package com.tf.webtop.util;

/**
 * Thread 종료 시 체크
 */
public class ThreadStopException extends Exception {

    public ThreadStopException() {
        // The message is fixed, because the exception type alone signals the stop request.
        super("Thread Stop");
    }
}
