/*
 * Runs as a separate thread that asks open editors to save, taking show, calc and write editors in
 * that order from EditorManager.getEditorsByType for the owner. For each editor whose canOpen()
 * returns false, it looks up a no-argument save method by name through reflection and invokes it.
 * Any failure is printed and swallowed per editor, so one editor's error does not stop the others
 * from saving.
 */
package com.tf.webtop;

import com.tf.common.api.Editor;

import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Vector;

class EditorSaveThread extends Thread {

    // parameter to getEditorsByType
    private final EditorManager owner;

    EditorSaveThread(EditorManager owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        saveShowEditors();
        saveCalcEditors();
        saveWriteEditors();
    }

    private void saveShowEditors() {
        for (Editor editor : (Vector<Editor>) EditorManager.getEditorsByType(owner, "SHOW_EDITOR")) {
            try {
                Window window = editor.getWindow();
                if (!editor.canOpen()) {
                    // getDeclaredMethod searches only the window's own class, not its
                    // superclasses; if the method is absent, the NoSuchMethodException lands in
                    // the catch below and the loop moves on.
                    Method saveBackupFile = window
                            .getClass()
                            .getDeclaredMethod("saveBackupFile", new Class[] {});
                    saveBackupFile.invoke(window, new Object[] {});
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void saveCalcEditors() {
        for (Editor editor : (Vector<Editor>) EditorManager.getEditorsByType(owner, "CALC_EDITOR")) {
            try {
                editor.getDocument();
                if (!editor.canOpen()) {
                    Method coerceAutoSave = editor.getClass().getDeclaredMethod("coerceAutoSave",
                            new Class[] {});
                    coerceAutoSave.invoke(editor, new Object[] {});
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void saveWriteEditors() {
        for (Editor editor : (Vector<Editor>) EditorManager.getEditorsByType(owner, "WRITE_EDITOR")) {
            try {
                editor.getDocument();
                if (!editor.canOpen()) {
                    // Same reflective lookup as for show editors, but on the editor object itself
                    // rather than its window.
                    Method saveEnforcelyWhenSystemShuttingDown = editor.getClass().getDeclaredMethod(
                            "saveEnforcelyWhenSystemShuttingDown", new Class[] {});
                    saveEnforcelyWhenSystemShuttingDown.invoke(editor, new Object[] {});
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
