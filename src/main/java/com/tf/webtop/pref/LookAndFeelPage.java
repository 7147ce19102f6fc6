/*
 * Builds a settings page with one radio button per installed Swing look and feel, and applies the
 * chosen one. init fills the dialog's panel, selects the button that matches the running look and
 * feel and remembers that class name. apply reads the group built by init, so init must run first.
 */
package com.tf.webtop.pref;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ProfileManager;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class LookAndFeelPage extends OptionsPage {
	// selected L&F의 class명
	private String selectedClassName = "";

	private JPanel listPanel = null;

	private TFMultiLineLabel descLabel = null;

	private ButtonGroup lafGroup = null;

	public LookAndFeelPage(SettingsDialog dialog) {
		super(dialog);
	}
	
	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#init()
	 */
	public void init(){
		// find the look and feels panel
		listPanel = (JPanel) dialog.getComponent("IDC_LAF_LIST_PANEL"); //$NON-NLS-1$
		descLabel = (TFMultiLineLabel) dialog.getComponent("IDC_LAF_DESC_MULTILABEL"); //$NON-NLS-1$
		descLabel.setMultiLineText(dialog.lookupString("IDS_LAF_DESC_MULTILABEL")); //$NON-NLS-1$

		// reflect the current L&F
		UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();

		if (lafs == null) {
			return;

		}

		// create the button group and objects.
		lafGroup = new ButtonGroup();
		// One column with one row per look and feel, and gaps of 5 horizontally and 10 vertically;
		// for example, three installed entries give three rows.
		listPanel.setLayout(new GridLayout(lafs.length, 1, 5, 10));

		JRadioButton b;

		for (int i = 0; i < lafs.length; i++) {
			b = new JRadioButton(new StringBuffer().append(lafs[i].getName()).append(" ") //$NON-NLS-1$
					.append(dialog.lookupString("IDS_LAF_TAIL")).toString()); //$NON-NLS-1$

			// The class name travels in the action command so that apply can read it back from the
			// selected ButtonModel.
			b.setActionCommand(lafs[i].getClassName());

			listPanel.add(b);

			lafGroup.add(b);

			// find current selection L&F
			if (UIManager.getLookAndFeel().getName().equals(lafs[i].getName())) {
				// The match is made by display name, but the class name is what is remembered for
				// comparison in apply.
				b.setSelected(true);
				selectedClassName = lafs[i].getClassName();
			}

		}
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){

	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#apply()
	 */
	public void apply(){
		// This is null when no button is selected, for example when no installed entry has the
		// running look and feel's name.
		ButtonModel bmodel = lafGroup.getSelection();
		// If the selection still equals the class name recorded in init, nothing is reapplied or
		// saved.
		if (bmodel != null && !selectedClassName.equals(bmodel.getActionCommand())) {
			try {
				UIManager.setLookAndFeel(bmodel.getActionCommand());

				// This is reached only after setLookAndFeel succeeds, so a class that fails to
				// load is never written to the profile.
				ProfileManager.getInstance().setLookAndFeel(bmodel.getActionCommand());
			} catch (Exception ue) {
				// Failures are reported only when debug logging is on, and the page stays silent
				// otherwise.
				if (DebugLog.enabled)
					ue.printStackTrace();
			}
		}
	}
}
