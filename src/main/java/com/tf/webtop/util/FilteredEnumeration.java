package com.tf.webtop.util;

import java.util.Enumeration;

/**
 * Class FilteredEnumeration:
 * <br/>
 * returns the elements of the primary enumeration, followed by those of the
 * secondary enumeration that are not keys of the owner's table.
 */
class FilteredEnumeration implements Enumeration {

    private final Enumeration primary;

    private final Enumeration secondary;

    private final ItemRegistry owner;

    Object nextItem;

    FilteredEnumeration(ItemRegistry owner, Enumeration primary, Enumeration secondary) {
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
        nextItem = null;
    }

    public boolean hasMoreElements() {
        if (nextItem == null) {
            nextElement();
        }
        return nextItem != null;
    }

    public Object nextElement() {
        Object ret = nextItem;

        if (primary.hasMoreElements()) {
            nextItem = primary.nextElement();
        } else {
            nextItem = null;
            while (nextItem == null && secondary.hasMoreElements()) {
                nextItem = secondary.nextElement();
                if (ItemRegistry.getPrimaryTable(owner).containsKey(nextItem)) {
                    nextItem = null;
                }
            }
        }

        return ret;
    }
}
