package com.tf.common.manager;

/**
 * A command of the registry: an application id and its command name.
 */
public class CommandEntry {
    private final String id;
    private final String name;

    CommandEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return id + ":" + name;
    }
}
