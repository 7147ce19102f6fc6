/*
 * Opens a document in an editor and then adjusts how its window is stacked, as a Runnable. With
 * visible false it only clears the window's always-on-top flag. With visible true it hides the
 * window, raises it through always-on-top or toFront, shows it and clears the flag again.
 * setAlwaysOnTop is called through reflection, and any failure there is swallowed, with the stack
 * trace printed only when debug logging is on.
 */
package com.tf.webtop;

import com.tf.common.api.Editor;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.DisplayUtil;

import java.awt.Window;
import java.lang.reflect.Method;

class OpenWindowTask implements Runnable {

    Editor editor;
    String documentPath;
    /**
     * Stays false with the three-argument constructor, so run then only clears always-on-top.
     */
    boolean visible;
    private final EditorLauncher owner;

    OpenWindowTask(EditorLauncher owner, Editor editor, String documentPath) {
        this.owner = owner;
        this.editor = editor;
        this.documentPath = documentPath;
    }

    OpenWindowTask(EditorLauncher owner, Editor editor, String documentPath, boolean visible) {
        this.owner = owner;
        this.editor = editor;
        this.documentPath = documentPath;
        this.visible = visible;
    }

    public void run() {
        editor.open(documentPath);
        Window window = editor.getWindow();
        if (!visible) {
            if (DisplayUtil.supportsAlwaysOnTop()) {
                try {
                    Object argV[] = {
                        new Boolean(false)
                    };
                    // Looked up by reflection on the window's runtime class; if the method is
                    // missing, getMethod throws and the catch below skips the change.
                    Method setAlwaysOnTop = editor.getWindow().getClass().getMethod(
                            "setAlwaysOnTop", new Class[] {
                                Boolean.TYPE
                            });
                    setAlwaysOnTop.invoke(editor.getWindow(), argV);
                } catch (Exception ex) {
                    if (DebugLog.enabled) ex.printStackTrace();
                }
            }
        } else {
            // The window is hidden first so that the setVisible(true) below shows it again after
            // the raise step.
            window.setVisible(false);

            if (DisplayUtil.supportsAlwaysOnTop()) {
                try {
                    Object argV[] = {
                        new Boolean(true)
                    };
                    Method setAlwaysOnTop = editor.getWindow().getClass().getMethod(
                            "setAlwaysOnTop", new Class[] {
                                Boolean.TYPE
                            });
                    setAlwaysOnTop.invoke(editor.getWindow(), argV);
                } catch (Exception ex) {
                    if (DebugLog.enabled) ex.printStackTrace();
                }

            } else {
                // Used when always-on-top is unsupported: the window is raised directly, and there
                // is no flag to reset afterwards.
                window.toFront();
            }

            window.setVisible(true);
            /*
             * Reset alwaysOnTop once the window has been brought to the front.
             */
            if (DisplayUtil.supportsAlwaysOnTop()) {
                try {
                    Object argV[] = {
                        new Boolean(false)
                    };
                    Method setAlwaysOnTop = editor.getWindow().getClass().getMethod(
                            "setAlwaysOnTop", new Class[] {
                                Boolean.TYPE
                            });
                    setAlwaysOnTop.invoke(editor.getWindow(), argV);
                } catch (Exception ex) {
                    if (DebugLog.enabled) ex.printStackTrace();
                }
            }
        }
    }
}
