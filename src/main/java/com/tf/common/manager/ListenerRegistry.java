/*
 * Keeps the api listeners in a list with no duplicates.
 */
package com.tf.common.manager;

import com.tf.common.api.ApiListener;

import java.util.Vector;

/**
 * The registered api listeners.
 */
public class ListenerRegistry {

    private static ListenerRegistry instance = new ListenerRegistry();

    private final Vector listeners = new Vector();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public synchronized void setRegistered(ApiListener listener, boolean registered) {
        // Removing before adding keeps each listener at most once; false only removes it.
        listeners.removeElement(listener);
        if (registered) {
            listeners.addElement(listener);
        }
    }
}
