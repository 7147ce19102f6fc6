/*
 * Pairs a cached image with a millisecond timestamp that records when the entry was created or
 * last refreshed.
 */
package com.tf.webtop;

import java.awt.Image;

public class CacheEntry {

    protected Object image;

    protected long timestamp;

    private final ResourceManager manager;

    protected CacheEntry(ResourceManager manager, Image image) {
        this.manager = manager;
        this.image = image;
        // Stamp the creation time so a new entry starts out as freshly used.
        updateTimestamp();
    }

    protected void updateTimestamp() {
        timestamp = System.currentTimeMillis();
    }

    protected Object getImage() {
        return image;
    }
}
