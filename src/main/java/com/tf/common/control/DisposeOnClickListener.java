package com.tf.common.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the {@link AboutImageDialog} closes it. */
class DisposeOnClickListener extends MouseAdapter {

    private final AboutImageDialog dialog;

    DisposeOnClickListener(AboutImageDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        dialog.dispose();
    }
}
