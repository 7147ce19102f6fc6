/*
 * Settings page for the quick launch, debug logging and anti-aliasing checkboxes. init reads their
 * state from PlatformProperties and apply writes it back. apply throws RelaunchRequiredException
 * only when the quick launch or debug setting changed, and only after all three have been written.
 * The anti-aliasing setting takes effect at once and never counts as a change.
 */
package com.tf.webtop.pref;

import com.tf.common.awt.AntiAliasing;
import com.tf.common.debug.DebugLog;
import com.tf.webtop.PlatformProperties;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class QuickLaunchPage extends OptionsPage {
	private JCheckBox quickLaunchCheck = null;

	private JCheckBox debugLogCheck = null;
	
	private JCheckBox antiAliasCheck = null;

	private JPanel panel = null;
	
	private JPanel quickLaunchPanel = null;

	private boolean unused = false;

	private ButtonGroup buttonGroup = null;

	public QuickLaunchPage(SettingsDialog dialog) {
		super(dialog);
	}

	public void init(){
		// The operating system check only writes a log line and changes nothing else on the page.
		boolean isMac = 
			(System.getProperty("os.name").toLowerCase(Locale.US).indexOf("mac") > -1) ? true : false;
		if(isMac){
			DebugLog.print("############Settings::Mac!!!");
		}
		else{
			DebugLog.print("############Settings::NOT Mac!!!");
		}
		quickLaunchPanel = (JPanel)dialog.getComponent("IDC_QL_PANEL");

		quickLaunchCheck = (JCheckBox) dialog.getComponent("IDC_QL_CHECK");
		
		// When the quick launch UI is off, the checkbox is disabled and left at its default
		// unselected state.
		if (!PlatformProperties.getInstance().isQuickLaunchUiEnabled()) {
			quickLaunchCheck.setEnabled(false);
		} else {
			// When only the preference is off, the checkbox is disabled but still shows whether
			// quick launch is active.
			if (!PlatformProperties.getInstance().isQuickLaunchPrefEnabled()) {
				quickLaunchCheck.setEnabled(false);
			}

			quickLaunchCheck.setSelected(PlatformProperties.getInstance().isQuickLaunchActive());
		}
		
		debugLogCheck = (JCheckBox) dialog.getComponent("IDC_DL_CHECK");
		debugLogCheck.setSelected(PlatformProperties.getInstance().isDebugEnabled());
		
		antiAliasCheck = (JCheckBox) dialog.getComponent("IDC_AA_CHECK");
		// The anti-aliasing checkbox may be absent from the dialog, so it is null-checked here and
		// in apply.
		if (antiAliasCheck != null)
			antiAliasCheck.setSelected(AntiAliasing.isEnabled());

	}


	public void apply() throws RelaunchRequiredException {
		boolean changed = false;
		
		if (quickLaunchCheck != null){
			if (PlatformProperties.getInstance().isQuickLaunchActive() != quickLaunchCheck.isSelected()){
				PlatformProperties.getInstance().setQuickLaunch(quickLaunchCheck.isSelected());
				changed = true;
			}
		}
		
		if (PlatformProperties.getInstance().isDebugEnabled() != debugLogCheck.isSelected()) {
			PlatformProperties.getInstance().setDebugEnabled(debugLogCheck.isSelected());
			changed = true;
		}

		if (antiAliasCheck != null) {
			// The setting is switched in the running session and also saved in the platform
			// properties.
			AntiAliasing.setEnabled(antiAliasCheck.isSelected());
			PlatformProperties.getInstance().setUseAntiAliasing(antiAliasCheck.isSelected());
		}
		
		// This is thrown last, so every setting is already saved when the caller sees it.
		if (changed) throw new RelaunchRequiredException();
	}
}
