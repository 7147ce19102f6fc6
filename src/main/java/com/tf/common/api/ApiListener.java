package com.tf.common.api;

import java.util.EventListener;

/**
 * Listener of an application's api.
 */
public interface ApiListener extends EventListener {
}
