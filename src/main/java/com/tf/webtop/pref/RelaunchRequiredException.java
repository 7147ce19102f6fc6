/*
 * Checked exception that LanguagePage.apply throws when saved language settings need a relaunch.
 */
package com.tf.webtop.pref;

class RelaunchRequiredException extends Exception{

	public RelaunchRequiredException(){
		super("Need realunch"); //$NON-NLS-1$
	}

}
