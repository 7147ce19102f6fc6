/*
 * Keeps a synchronized list of shutdown listeners and calls each one's onShutdown in registration
 * order when fireShutdown runs. The list is copied under the lock and callbacks run outside it, so
 * a listener can add or remove listeners during shutdown without changing the current pass.
 */
package com.tf.webtop.event;

import java.util.Enumeration;
import java.util.Vector;

import com.tf.common.debug.DebugLog;

/**
 * Shutdownsupport 클래스.
 * 
 * 
 */
public class ShutdownSupport {
    
    /**
     * Vector keeps insertion order and allows duplicates, so a listener added twice is notified
     * twice; removeElement drops only the first match.
     */
    Vector listeners = new Vector(3);

    /**
     * synchronized, just add it..
     * @param element the object to add.
     */
    public synchronized void addListener(ShutdownListener element) {
        listeners.addElement(element);
    }

    /**
     * synchronized, remove it.
     * @param element remove it.
     */
    public synchronized void removeListener(ShutdownListener element) {
        listeners.removeElement(element);
    }

    /**
     * shutdown all listeners.
     */
    public void fireShutdown() {
        Vector v = null;
        synchronized (this) {
            v = (Vector) listeners.clone();
        }
        
        ShutdownListener listener = null;
        for (Enumeration ee = v.elements(); ee.hasMoreElements();) {
            listener = (ShutdownListener) ee.nextElement();
            if (DebugLog.enabled) {
                DebugLog.log("Webtop",
                		"ShutdownSupports:fire:listener=" + listener);
            }
            // An exception thrown here ends the loop, so listeners after it are not notified.
            listener.onShutdown();
            if (DebugLog.enabled) {
                DebugLog.log("Webtop",
                		"ShutdownSupports:fire:listener=" + listener + ":done");
            }
            
        }

    }
}
