/*
 * Runnable that rebuilds the toolbar, resizes the main frame to fit, lays it out and repaints it,
 * then moves it to a clamped position.
 */
package com.tf.webtop.toolbar;

import com.tf.common.manager.ManagerLocator;

import java.awt.Dimension;
import java.awt.Frame;

class FrameResizeTask implements Runnable
{
    private final ToolbarUpdateThread owner;

    FrameResizeTask( ToolbarUpdateThread owner )
    {
        this.owner = owner;
    }

    public void run()
    {
        // Frame이어야 함.
        Frame f =
            ManagerLocator.getInstance().getMainFrame();
        ToolbarController.owner.rebuild();
        // The size is read after the rebuild, so it reflects the new toolbar.
        Dimension size = f.getPreferredSize();
        f.setSize(size.width, size.height);
        f.invalidate();
        f.validate();
        f.repaint();
        // The position is clamped against the new size.
        f.setLocation(ToolbarController.clampPosition(f.getLocation(), size));
    }

}
