/*
 * Holds one resource bundle for the time-bomb messages, shared statically. setLocale loads it for
 * a locale through ResourceBundleWrapper; until a load succeeds getString returns null, and a
 * failed load prints its error and keeps any earlier bundle.
 */
package com.tf.webtop.license;

import com.tf.common.util.ResourceBundleWrapper;

import java.util.Locale;

public class TimeBombResources {
    private static TimeBombResources instance = new TimeBombResources();
    private static ResourceBundleWrapper resources;
    
	public static void setLocale(Locale locale) {
		instance.loadResources(locale);
	}
	

    
    static String getString(String key) {
        if(resources != null) {
            return resources.getString(key);
        } else {
            return null;
        }
    }
    void loadResources(Locale locale) {
        try {
            resources = ResourceBundleWrapper.getBundle("com.tf.webtop.resources.TimeBombResource",locale,getClass().getClassLoader());
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
  
}
