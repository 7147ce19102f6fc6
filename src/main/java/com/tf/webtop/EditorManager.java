package com.tf.webtop;

import com.tf.common.api.Editor;
import com.tf.common.manager.ApplicationInstanceManager;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.EditorEntry;

import java.util.Vector;

/**
 * Makes the open editors save their work when the system shuts down.
 */
class EditorManager {

    /** Registers the save thread to run when the virtual machine shuts down. */
    static void install() {
        Runtime.getRuntime().addShutdownHook(new EditorSaveThread(new EditorManager()));
    }

    static Vector getEditorsByType(EditorManager owner, String type) {
        return owner.getEditorsByType(type);
    }

    /** The open editors of the registry entry (WRITE_EDITOR, ...). */
    private Vector getEditorsByType(String type) {
        Vector result = new Vector();
        EditorEntry entry = CommandRegistry.getInstance().getEntry(type);
        Vector editors = ApplicationInstanceManager.getInstance().getEditors();
        for (int i = 0; entry != null && i < editors.size(); i++) {
            Editor editor = (Editor) editors.elementAt(i);
            if (editor.getClass().getName().equals(entry.getClassName())) {
                result.addElement(editor);
            }
        }
        return result;
    }
}
