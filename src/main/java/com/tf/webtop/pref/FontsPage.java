/*
 * Page that chooses between all fonts and logical fonts only, using two grouped radio buttons.
 * init looks up the radios, the description label, the panel and two description strings. It then
 * groups and listens to the radios, loads the stored choice from PlatformProperties and refreshes.
 * Clicks update allSelected and refresh again; apply saves allSelected as the use-system-fonts
 * setting. Every refresh is queued on the event thread as a ViewRefresher, and the page's state is
 * exposed to other code through the static accessors.
 */
package com.tf.webtop.pref;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.debug.DebugLog;
import com.tf.webtop.PlatformProperties;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class FontsPage extends OptionsPage {

	private JRadioButton allRadio = null;

	private JRadioButton logicalRadio = null;

	private ButtonGroup buttonGroup = null;

	private TFMultiLineLabel descLabel = null;

	private JPanel fontsPanel = null;

	/**
	 * True when the all-fonts radio is chosen; it starts from isUseSystemFonts in init and is the
	 * value apply saves.
	 */
	private boolean allSelected;
	
	/**
	 * Description texts looked up by resource id and exposed through the static accessors.
	 */
	private String allFontsDesc = null;
	private String logicalFontsDesc = null;

	public FontsPage(SettingsDialog dialog){
		super(dialog);
	}
		
	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#init()
	 */
	public void init(){
		if (DebugLog.enabled) DebugLog.log("FontsProc:init", "init start"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// find the radio button and description label.
		allRadio = (JRadioButton) dialog.getComponent("IDC_FONTS_OPT_ALL"); //$NON-NLS-1$
		logicalRadio = (JRadioButton) dialog.getComponent("IDC_FONTS_OPT_LOGICAL"); //$NON-NLS-1$
		descLabel = (TFMultiLineLabel) dialog.getComponent("IDC_FONTS_DESC_LABEL"); //$NON-NLS-1$
		allFontsDesc = dialog.lookupString("IDS_FONTS_DESC_LABEL_ALL"); //$NON-NLS-1$
		logicalFontsDesc = dialog.lookupString("IDS_FONTS_DESC_LABEL_LOGICAL"); //$NON-NLS-1$
		
		// Grouping makes the two radios mutually exclusive, so selecting one deselects the other.
		buttonGroup = new ButtonGroup();

		fontsPanel = (JPanel) dialog.getComponent("IDC_FONTS_PANEL"); //$NON-NLS-1$

		// add the items to the button group
		buttonGroup.add(allRadio);
		buttonGroup.add(logicalRadio);

		// attach listener on the buttons.
		allRadio.addActionListener(this);
		logicalRadio.addActionListener(this);

		// reflect the 'mode'.
		allSelected = PlatformProperties.getInstance().isUseSystemFonts();

		// Passes the stored mode so the radios and description show it when the page opens.
		refresh(allSelected);
		if (DebugLog.enabled) DebugLog.log("FontsProc:init", "init Done"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// A source other than the two radios leaves allSelected unchanged, but the view is still
		// refreshed.
		JRadioButton b = (JRadioButton) e.getSource();

		if (b == allRadio) {
			allSelected = true;
		} else if (b == logicalRadio) {
			allSelected = false;
		} else {
			if (DebugLog.enabled)
				DebugLog.log("FontsProc:actionPerformed", "cannot get event source");
		}
		
		refresh(allSelected);
	}

	public void apply(){
		if (DebugLog.enabled) DebugLog.log("FontsProc:apply", "apply start"); //$NON-NLS-1$ //$NON-NLS-2$
		// Without a dialog, nothing is saved or refreshed.
		if (dialog == null) {
			return;
		}
				
		// Saved on every apply, whether or not the user clicked anything.
		PlatformProperties.getInstance().setUseSystemFonts(allSelected);
		
		refresh(allSelected);
		
		if (DebugLog.enabled) DebugLog.log("FontsProc:apply", "apply done"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The parameter shadows the field; its value is passed to the ViewRefresher when it is queued,
	 * so later clicks cannot alter a pending refresh.
	 */
	private void refresh(boolean allSelected){
		if (DebugLog.enabled) DebugLog.log("FontsProc:updateUI", "updateUI start"); //$NON-NLS-1$ //$NON-NLS-2$

		SwingUtilities.invokeLater( new ViewRefresher(this, allSelected) );
		
		if (DebugLog.enabled) DebugLog.log("FontsProc:updateUI", "updateUI done"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param page
	 * @return
	 */
	static JRadioButton getAllRadio(FontsPage page) {
		return page.allRadio;
	}

	/**
	 * @param page
	 * @return
	 */
	static TFMultiLineLabel getDescLabel(FontsPage page) {
		return page.descLabel;
	}

	/**
	 * @param page
	 * @return
	 */
	static JRadioButton getLogicalRadio(FontsPage page) {
		return page.logicalRadio;
	}

	/**
	 * @param page
	 * @return
	 */
	static JPanel getFontsPanel(FontsPage page) {
		return page.fontsPanel;
	}

	
	/**
	 * @param page
	 * @return
	 */
	static String getAllFontsDesc(FontsPage page) {
		return page.allFontsDesc;
	}
	
	/**
	 * @param page
	 * @return
	 */
	static String getLogicalFontsDesc(FontsPage page) {
		return page.logicalFontsDesc;
	}
}
