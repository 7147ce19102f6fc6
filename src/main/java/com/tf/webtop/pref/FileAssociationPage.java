/*
 * Settings page whose three checkboxes control the Thinkfree.Write, Thinkfree.Calc and
 * Thinkfree.Show entries of the platform's extra properties. init looks up the components by id,
 * registers the page as their action listener, reads the extra properties and queues a
 * CheckboxRefresher on the Swing event thread to show the stored values. Any click sets the
 * changed flag. apply writes the three states and hands the properties back only if that flag is
 * set, then detaches the listeners. init must run before apply, because apply dereferences the
 * fields it fills.
 */
package com.tf.webtop.pref;

import com.tf.common.debug.DebugLog;
import com.tf.webtop.PlatformProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * @class FileAssociationPage
 *
 */
public class FileAssociationPage extends OptionsPage implements ActionListener {

	/**
	 * The checkboxes stay null until init; apply maps the word, calc and show boxes to WRITE_KEY,
	 * CALC_KEY and SHOW_KEY.
	 */
	private JCheckBox wordCheckBox = null;

	private JCheckBox calcCheckBox = null;

	private JCheckBox showCheckBox = null;

	private JPanel checkBoxPanel = null;

	/** the properties */
	private Properties settings;

	/**
	 * Set by any checkbox action; while it is false, apply writes nothing and the stored
	 * properties keep their values.
	 */
	private boolean changed;

	/**
	 * Keys under which apply stores each box's state as the string "true" or "false".
	 */
	public static final String WRITE_KEY = "Thinkfree.Write"; //$NON-NLS-1$
	public static final String CALC_KEY = "Thinkfree.Calc"; //$NON-NLS-1$
	public static final String SHOW_KEY = "Thinkfree.Show"; //$NON-NLS-1$

	public FileAssociationPage(SettingsDialog dialog) {
		super(dialog);
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#init()
	 */
	public void init() {
		if (DebugLog.enabled) DebugLog.log("FAProc:init", "init start"); //$NON-NLS-1$ //$NON-NLS-2$
		// find each component

		wordCheckBox = (JCheckBox) dialog.getComponent("IDC_FA_CHECKBOX_WORD"); //$NON-NLS-1$
		// Registering the page lets actionPerformed mark it as changed; apply removes these
		// listeners again.
		wordCheckBox.addActionListener(this);
		calcCheckBox = (JCheckBox) dialog.getComponent("IDC_FA_CHECKBOX_EXCEL"); //$NON-NLS-1$
		calcCheckBox.addActionListener(this);
		showCheckBox = (JCheckBox) dialog.getComponent("IDC_FA_CHECKBOX_POWERPOINT"); //$NON-NLS-1$
		showCheckBox.addActionListener(this);
		checkBoxPanel = (JPanel) dialog.getComponent("IDC_FA_PANEL_CHECKBOX"); //$NON-NLS-1$

		// put the properties
		settings = PlatformProperties.getInstance().getExtraProperties();

		// The boxes are filled later on the event thread from settings, so settings must already
		// be assigned here.
		updateUI();
		if (DebugLog.enabled) DebugLog.log("FAProc:init", "updateUI called"); //$NON-NLS-1$ //$NON-NLS-2$
		if (DebugLog.enabled) DebugLog.log("FAProc:init", "init Done"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Any click counts, even one that restores a box's first state, so apply may rewrite
		// values that are the same.
		changed = true;
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#apply()
	 */
	public void apply() {	
		// Works only after init, since the checkboxes and settings are read here without null
		// checks.
		if (DebugLog.enabled) DebugLog.log("FAProc:apply", new StringBuffer("apply start: ").append(changed).toString()); //$NON-NLS-1$
		
		if(changed){
			// Appending a boolean yields "true" or "false"; a selected word box stores
			// Thinkfree.Write=true.
			settings.put(WRITE_KEY, new StringBuffer("").append(wordCheckBox.isSelected()).toString()); //$NON-NLS-1$
			settings.put(CALC_KEY, new StringBuffer("").append(calcCheckBox.isSelected()).toString()); //$NON-NLS-1$
			settings.put(SHOW_KEY, new StringBuffer("").append(showCheckBox.isSelected()).toString()); //$NON-NLS-1$
			
			// The whole extra-properties object goes back, including entries this page did not
			// touch.
			PlatformProperties.getInstance().applyProperties(settings);
		}		

		// removes all Listeners
		wordCheckBox.removeActionListener(this);
		calcCheckBox.removeActionListener(this);
		showCheckBox.removeActionListener(this);
	}

	private void updateUI() {
		if (DebugLog.enabled) DebugLog.log("FAProc:updateUI", "updateUI start"); //$NON-NLS-1$ //$NON-NLS-2$

		// The refresh runs after this method returns, so the "done" log line comes before the
		// boxes are updated.
		SwingUtilities.invokeLater(new CheckboxRefresher(this) );

		if (DebugLog.enabled) DebugLog.log("FAProc:updateUI", "updateUI done"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param page
	 * @return
	 */
	static Properties getSettings(FileAssociationPage page) {
		// Package-level accessors let the refresher read the private state of the given page.
		return page.settings;
	}

	/**
	 * @param page
	 * @return
	 */
	static JCheckBox getWordCheckBox(FileAssociationPage page) {
		return page.wordCheckBox;
	}

	/**
	 * @param page
	 * @return
	 */
	static JCheckBox getCalcCheckBox(FileAssociationPage page) {
		return page.calcCheckBox;
	}

	/**
	 * @param page
	 * @return
	 */
	static JCheckBox getShowCheckBox(FileAssociationPage page) {
		return page.showCheckBox;
	}

	/**
	 * @param page
	 * @return
	 */
	static JPanel getCheckBoxPanel(FileAssociationPage page) {
		return page.checkBoxPanel;
	}
}
