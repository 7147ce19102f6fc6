package com.tf.webtop.util;

import java.util.EventObject;

/**
 * A change of status reported to a WebEventListener.
 */
public class StatusEvent extends EventObject {

    private String status;

    public StatusEvent(Object source, String status) {
        super(source);
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
