/*
 * Swing action that, when fired, tells the CDKeyDialog it was built with to close through
 * closeDialog.
 */
package com.tf.webtop.license;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeKeyAction extends AbstractAction {

	private final CDKeyDialog dialog;

	EscapeKeyAction(CDKeyDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.closeDialog();
	}
}
