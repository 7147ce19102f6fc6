package com.tf.common.api;

import java.awt.Window;

/**
 * An office editor (Write, Calc, Show) started by the webtop.
 * The editors are separate products loaded from their package jars.
 */
public interface Editor {

    /** Opens the document at the path, or a new document when the path is null. */
    void open(String path);

    /** The top-level window of the editor. */
    Window getWindow();

    /** False while the editor holds unsaved work. */
    boolean canOpen();

    /** The document being edited. */
    Object getDocument();
}
