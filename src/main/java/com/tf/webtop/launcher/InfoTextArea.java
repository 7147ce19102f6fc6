/*
 * Text area whose preferred size is a fixed 330 by 200 dimension regardless of content; it also
 * holds the UpdateView it belongs to.
 */
package com.tf.webtop.launcher;

import java.awt.Dimension;
import java.awt.TextArea;

class InfoTextArea extends TextArea {

	Dimension preferredSize;

	private final UpdateView parent;

	InfoTextArea(UpdateView parent) {

		super();
		this.parent = parent;
		preferredSize = new Dimension(330, 200);
	}

	public Dimension getPreferredSize() {

		return preferredSize;
	}
}
