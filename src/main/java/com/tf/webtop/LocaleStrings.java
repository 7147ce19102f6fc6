/*
 * Looks up display strings by key in the displayedLocales resource bundle for the default locale,
 * which is loaded once when the class initializes.
 */
package com.tf.webtop;

import com.tf.common.util.ResourceBundleWrapper;

import java.util.Locale;

/**
 * Internationalized Strings
 */
public class LocaleStrings {
	private static ResourceBundleWrapper resources = null;
	
	static {
		try {		 
			resources = ResourceBundleWrapper.getBundle(
			"com.tf.webtop.resources.displayedLocales", 
			Locale.getDefault(),
			LocaleStrings.class.getClassLoader());					
		} catch (Throwable t) {
			// Any failure while loading leaves resources null, so every later lookup returns null.
			t.printStackTrace();
		}
	}
		
    public static String getString(String aKey) {
    	
    	String str = null;
    	
    	// Returns null when the bundle failed to load or the lookup throws, instead of propagating
    	// the error.
    	if(resources != null) {
    		try {
    			str = resources.getString(aKey);
    		} catch (Exception e) {    			
			}
    			}
    		return str;
    	}    	
}
