package com.tf.webtop;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A request queued on the launch queue (FrameOwner).
 * Types: 0 run a class or open a document, 1 open an application, 2 exit an application,
 * -1 new document (the folders window).
 */
class ExecutionRequest {
    static final int RUN = 0;
    static final int OPEN_APPLICATION = 1;
    static final int EXIT_APPLICATION = 2;
    /**
     * The only negative type; FrameOwner.process does nothing for a type outside these four
     * values.
     */
    static final int NEW_DOCUMENT = -1;

    String className;
    String docPath;
    Point location;
    Dimension size;
    int priority;
    String appId;
    int type;
    /** Notified when the request is done; null when nobody waits. */
    Object syncLock;
    boolean newDoc;
    boolean bringToFront;
    /** Set, under the sync lock, when the request is done. */
    boolean done;

    ExecutionRequest(String className, String docPath, Point location, Dimension size, int priority,
            String appId, int type, Object syncLock) {
        // The shorter constructors set newDoc and bringToFront to false.
        this(className, docPath, location, size, priority, appId, type, syncLock, false, false);
    }

    ExecutionRequest(String className, String docPath, Point location, Dimension size, int priority,
            String appId, int type, Object syncLock, boolean newDoc) {
        this(className, docPath, location, size, priority, appId, type, syncLock, newDoc, false);
    }

    ExecutionRequest(String className, String docPath, Point location, Dimension size, int priority,
            String appId, int type, Object syncLock, boolean newDoc, boolean bringToFront) {
        this.className = className;
        this.docPath = docPath;
        this.location = location;
        this.size = size;
        this.priority = priority;
        this.appId = appId;
        this.type = type;
        // With a null lock, FrameOwner.release returns without setting done or notifying.
        this.syncLock = syncLock;
        this.newDoc = newDoc;
        this.bringToFront = bringToFront;
    }
}
