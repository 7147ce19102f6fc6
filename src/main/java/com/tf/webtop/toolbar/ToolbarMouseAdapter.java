/*
 * MouseAdapter that holds its ToolbarPane; it overrides nothing, so every mouse event is ignored.
 */
package com.tf.webtop.toolbar;

import java.awt.event.MouseAdapter;

class ToolbarMouseAdapter extends MouseAdapter
{
    private final ToolbarPane owner;

    ToolbarMouseAdapter( ToolbarPane owner )
    {
        this.owner = owner;
    }
}
