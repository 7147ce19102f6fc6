/*
 * Ties one editor to its window: when the window is closed, the editor leaves the manager's tables
 * and the window's last location is kept for its application.
 */
package com.tf.common.manager;

import com.tf.common.api.Editor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Releases an editor from the {@link ApplicationInstanceManager} when its window closes. */
class InstanceCloseListener extends WindowAdapter {
    private final ApplicationInstanceManager owner;
    private final Editor editor;

    InstanceCloseListener(ApplicationInstanceManager owner, Editor editor) {
        this.owner = owner;
        this.editor = editor;
    }

    public void windowClosed(WindowEvent e) {
        Window window = e.getWindow();
        // Removed first so the editor is released only once.
        window.removeWindowListener(this);
        owner.removeInstance(editor, window.getLocation());
    }
}
