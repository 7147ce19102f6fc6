/*
 * Modal dialog whose layout comes from a .ui resource. It shows the given message and is dismissed
 * with OK. If the checkbox is ticked when OK is pressed, it records ATB_KEY_HIDE in
 * PlatformProperties and saves that file before disposing.
 */
package com.tf.webtop.license;

import com.tf.common.abs.ResourceDialog;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.PlatformProperties;
import com.tf.webtop.ResourceManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

public class TimeBombDialog extends ResourceDialog implements ActionListener {

	private TFMultiLineLabel messageLabel = null;
	private JCheckBox showAgainCheck = null;
	private JButton okButton = null;

	public TimeBombDialog(String message) {
		// Modal, with the application frame from ManagerLocator as its owner.
		super(ManagerLocator.getInstance().getFrame(), true);

		// Set before loadUi so the .ui resource path is resolved through this class's loader.
		setResourceLoader(getClass().getClassLoader());
		loadUi("com/tf/webtop/resources/TimeBombWarningDlg.ui", ResourceManager
				.getInstance().getDialogResources());

		addWindowListener(new DisposeOnCloseListener(this));

		initialize(message);
	}

	private void initialize(String message) {
		setTitle(ResourceManager.getString("FrameTitleKey"));

		// The IDs must match the .ui file; a missing component or one of a different type fails
		// here or at first use.
		messageLabel = (TFMultiLineLabel) findComponent("IDC_TBOMB_MULTILABEL");
		showAgainCheck = (JCheckBox) findComponent("IDC_TBOMB_CHECKBOX");
		okButton = (JButton) findComponent("IDC_TBOMB_OK_BUTTON");

		messageLabel.setMessage(message);

		okButton.addActionListener(this);

		okButton.requestFocus();
	}

	/**
	 * Centres the dialog with its size once the native peer exists.
	 */
	public void addNotify() {
		super.addNotify();

		Dimension d = getSize();

		Point centerPoint = ManagerLocator.getInstance().getCenterLocation(d);

		setLocation(centerPoint);
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == okButton) {
			// The key is also used as the value; only its presence matters.
			if (showAgainCheck.isSelected()) {
				PlatformProperties.getInstance().setProperty(
						"ATB_KEY_HIDE", "ATB_KEY_HIDE");
				PlatformProperties.getInstance().saveToFile();
			}

			dispose();
		}
	}
}
