/*
 * Parsed line of a layout: component type, name, indentation column, key=value attributes and the
 * nested lines below it.
 */
package com.tf.common.abs;

import java.util.Hashtable;
import java.util.Vector;

/** One line of a {@link UiLayout}. */
class Node {
    String type;
    String name;
    int indent;
    Hashtable attrs = new Hashtable();
    Vector children = new Vector();

    String attr(String key) {
        return (String) attrs.get(key);
    }
}
