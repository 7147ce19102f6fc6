/*
 * Base settings page whose init, actionPerformed, apply and cancel do nothing until a subclass
 * overrides them. Each page installs its own glass pane on the dialog in the constructor.
 */
package com.tf.webtop.pref;

import com.tf.webtop.util.GlassPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @description [최소 단위의 페이지]
 *
 */
public class OptionsPage implements ActionListener{

	private GlassPane glassPane = new GlassPane();

	protected SettingsDialog dialog = null;

	public OptionsPage(SettingsDialog dialog) {
		this.dialog = dialog;
		this.dialog.setGlassPane(glassPane);
	}

	/**
	 * 상속받은 class에서 이 메소드를 이용하여 초기화작업
	 */
	public void init() {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * QuickLaunchPage throws this after saving a change that needs a restart.
	 */
	public void apply() throws RelaunchRequiredException {
	}

	public void cancel() {
	}

	void hideBusy() {
		dialog.setCursor(Cursor.getDefaultCursor());
		glassPane.setVisible(false);
		glassPane.setEnabled(false);
	}

	void showBusy() {
		// The pane is enabled before it is shown, so it blocks input as soon as it appears.
		glassPane.setEnabled(true);
		glassPane.setVisible(true);
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
}
