/*
 * Page with combo boxes for the display language and the editing language, filled from the lists
 * CommandRegistry returns. A combo is set up only when its list is non-null. Its initial selection
 * comes from PlatformProperties, where a null or "auto" locale is replaced by the default locale
 * string, such as "en_US", and saved. apply stores each changed selection and then throws
 * RelaunchRequiredException.
 */
package com.tf.webtop.pref;

import com.tf.common.manager.CommandRegistry;
import com.tf.webtop.PlatformProperties;

import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * @description Language page.
 *
 */
public class LanguagePage extends OptionsPage {
	/**
	 * Stay null when the registry has no list, and apply then skips that language.
	 */
	private JComboBox displayCombo = null;
	private JComboBox editCombo = null;

	public LanguagePage(SettingsDialog dialog) {
		super(dialog);
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#init()
	 */
	public void init(){
		Vector langs = CommandRegistry.getInstance().getDisplayLanguages();
		if(langs != null){
			displayCombo = (JComboBox) dialog.getComponent("IDC_LANG_DISPLAY_COMBO");

			for(int i = 0; i < langs.size(); i++) {
				displayCombo.addItem(langs.elementAt(i));
			}

			displayCombo.setRenderer(new LanguageCellRenderer(this));

			// item select.
			String lang = PlatformProperties.getInstance().getUiLocale();
			// A null or "auto" value is resolved and written back at once, so opening the page can
			// change the stored setting.
			if (lang != null) {
				if (lang.equals("auto")) { //$NON-NLS-1$
					lang = Locale.getDefault().toString();
					PlatformProperties.getInstance().setUiLocale(lang);
				}
			} else {
				lang = Locale.getDefault().toString();
				PlatformProperties.getInstance().setUiLocale(lang);
			}

			// On a non-editable combo, a value that is not among the items leaves the selection as
			// it was.
			displayCombo.setSelectedItem(lang);
		}

		Vector editlangs = CommandRegistry.getInstance().getEditLanguages();
		if(editlangs != null){
			editCombo = (JComboBox) dialog.getComponent("IDC_LANG_EDIT_COMBO");
			for(int i = 0; i < editlangs.size(); i++) {
				editCombo.addItem(editlangs.elementAt(i));
			}

			editCombo.setRenderer(new LanguageCellRenderer(this));

			// item select.
			String lang = PlatformProperties.getInstance().getApplicationLocale();
			if (lang != null) {
				if (lang.equals("auto")) { //$NON-NLS-1$
					lang = Locale.getDefault().toString();
					PlatformProperties.getInstance().setApplicationLocale(lang);
				}
			} else {
				lang = Locale.getDefault().toString();
				PlatformProperties.getInstance().setApplicationLocale(lang);
			}

			editCombo.setSelectedItem(lang);
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#apply()
	 */
	public void apply() throws RelaunchRequiredException{
		boolean changed = false;

		if(displayCombo != null){
			String oldLang = PlatformProperties.getInstance().getUiLocale();
			// A null stored locale is never replaced here; an equal selection, such as "ko_KR"
			// against "ko_KR", leaves changed false.
			if(oldLang != null && !oldLang.equals((String)displayCombo.getSelectedItem())){
				PlatformProperties.getInstance().setUiLocale((String) displayCombo.getSelectedItem());
				changed = true;
			}
		}

		if(editCombo != null){
			String oldLang = PlatformProperties.getInstance().getApplicationLocale();
			if(oldLang != null && !oldLang.equals((String)editCombo.getSelectedItem())){
				PlatformProperties.getInstance().setApplicationLocale((String) editCombo.getSelectedItem());
				changed = true;
			}
		}

		// Thrown only after both combos are saved, so both changes persist before the caller sees
		// the exception.
		if(changed){
			throw new RelaunchRequiredException();
		}
	}
}
