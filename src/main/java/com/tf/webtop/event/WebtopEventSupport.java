/*
 * Broadcasts WebtopEvents for one fixed source object to registered listeners. fire copies the
 * listener list under the lock, builds a single event from its arguments, and passes that same
 * instance to every listener in registration order outside the lock.
 */
package com.tf.webtop.event;

import java.util.Enumeration;
import java.util.Vector;

public class WebtopEventSupport {

    private Vector listeners = new Vector();

    private Object source = null;

    public WebtopEventSupport(Object source) {
        this.source = source;
    }

    public synchronized void addListener(WebtopEventListener listener) {
        listeners.addElement(listener);
    }

    public synchronized void removeListener(WebtopEventListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * dispatch a new event to listener who is registered this event listeners list.
     * @param type event type
     * @param serialNumber
     * @param data
     * @param immediately
     */
    public void fire(
            int type,
            int serialNumber,
            long data,
            boolean immediately) {
        Vector v = null;
        synchronized (this) {
            v = (Vector) listeners.clone();
        }

        // With no listeners registered, no event object is created at all.
        if (v.size() <= 0){
            return;
        }
        
        WebtopEvent e = new WebtopEvent(
            source,
            type,
            serialNumber,
            data,
            immediately);
        
        // Iterating the copy lets listeners unregister during onEvent without disturbing this
        // dispatch.
        for (Enumeration ee = v.elements(); ee.hasMoreElements();) {
            ((WebtopEventListener) ee.nextElement()).onEvent(e);
        }
    }
}
