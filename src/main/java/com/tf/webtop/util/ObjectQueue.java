package com.tf.webtop.util;

import java.util.Vector;

/**
 * A first-in first-out queue of objects.
 */
public class ObjectQueue extends Vector {

    public ObjectQueue(int initialCapacity) {
        super(initialCapacity);
    }

    public void enqueue(Object o) {
        addElement(o);
    }

    /**
     * Removes and returns the oldest object.
     * @throws java.util.NoSuchElementException if the queue is empty
     */
    public synchronized Object dequeue() {
        Object o = firstElement();
        removeElementAt(0);
        return o;
    }

    public boolean isQueueEmpty() {
        return isEmpty();
    }
}
