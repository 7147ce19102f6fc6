/*
 * Draws each entry of a language list as a label whose text is the localized name looked up from
 * the entry string, or the raw string when no lookup exists. One label is reused for every cell,
 * so each call resets text, font, border and colors.
 */
package com.tf.webtop.pref;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class LanguageCellRenderer extends JLabel implements ListCellRenderer {

	private Border normalBorder;
	
	private final LanguagePage languagePage;
	
	/**
	 * @param languagePage
	 */
	LanguageCellRenderer(LanguagePage languagePage){
		this.languagePage = languagePage;
		normalBorder = new EmptyBorder(1, 1, 1, 1);
		// A JLabel is not opaque by default, so without this the selection background would not be
		// painted.
		setOpaque(true);
		setBorder(normalBorder);
	}

	/** 
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		
		// Every list value must be a String, or this cast throws ClassCastException.
		String lang = (String)value;
		String resString = com.tf.webtop.LocaleStrings.getString(lang);
		if(resString == null)
			resString = lang;
		
		setText(resString);
		setFont(list.getFont());

		// The empty border gives cells without focus a one-pixel inset.
		setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : normalBorder); //$NON-NLS-1$
		
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		
		return this;
	}
}
