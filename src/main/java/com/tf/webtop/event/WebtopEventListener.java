/*
 * Callback interface through which WebtopEventSupport delivers each fired WebtopEvent to
 * registered listeners.
 */
package com.tf.webtop.event;

public interface WebtopEventListener {

    public void onEvent(WebtopEvent event);

}
