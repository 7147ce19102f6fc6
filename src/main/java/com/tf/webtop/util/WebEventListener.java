/*
 * Callback contract for receiving StatusEvent notifications through onEvent.
 */
package com.tf.webtop.util;

import java.util.EventListener;

public interface WebEventListener extends EventListener {
    public void onEvent(StatusEvent e);
}
