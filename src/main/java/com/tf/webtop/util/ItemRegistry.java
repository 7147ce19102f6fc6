package com.tf.webtop.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A table of items over a table of defaults: an item of its own hides the default
 * of the same key.
 */
class ItemRegistry {

    private Hashtable items = new Hashtable();

    private Hashtable defaults;

    ItemRegistry(Hashtable defaults) {
        this.defaults = defaults;
    }

    Object put(Object key, Object value) {
        return items.put(key, value);
    }

    Object get(Object key) {
        Object value = items.get(key);
        return value != null ? value : defaults.get(key);
    }

    /** The keys of the own items, then the keys of the defaults not hidden by them. */
    Enumeration keys() {
        return new FilteredEnumeration(this, items.keys(), defaults.keys());
    }

    static Hashtable getPrimaryTable(ItemRegistry registry) {
        return registry.items;
    }
}
