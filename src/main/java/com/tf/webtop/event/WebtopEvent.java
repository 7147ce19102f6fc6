/*
 * Carries a type, serial number, long data value and immediately flag from a source, each fixed at
 * construction and exposed read-only.
 */
package com.tf.webtop.event;

import java.util.EventObject;

/**
 * An event fired by WebtopEventSupport to its WebtopEventListeners.
 */
public class WebtopEvent extends EventObject {

    private int type;
    private int serialNumber;
    private long data;
    private boolean immediately;

    /**
     * The source goes to EventObject, which rejects null with IllegalArgumentException.
     */
    public WebtopEvent(Object source, int type, int serialNumber, long data, boolean immediately) {
        super(source);
        this.type = type;
        this.serialNumber = serialNumber;
        this.data = data;
        this.immediately = immediately;
    }

    public int getType() {
        return type;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public long getData() {
        return data;
    }

    public boolean isImmediately() {
        return immediately;
    }
}
