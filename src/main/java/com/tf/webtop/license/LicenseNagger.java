/*
 * Answers license questions and picks how unregistered users are nagged. Registration means a key
 * stored in LicenseStore under REGISTERED_KEY that passes validateKey, whose checker depends on
 * the install type. getNagMode builds one NagMode from registration and the tfo.nag.level property
 * and caches it in a static field until reload clears it. The setters and getters read and write
 * user, company and key through LicenseStore, and the open page methods send the user to URLs
 * named by system properties.
 */
package com.tf.webtop.license;

import com.tf.common.manager.Localizer;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.ProductInfo;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.license.vendor.ExternalLicenseChecker;
import com.tf.webtop.license.vendor.KeyChecker;
import com.tf.webtop.license.vendor.LicenseVerifier;

import java.net.URL;

public class LicenseNagger extends ProductInfo {
    /**
     * Cached nag mode shared by all callers; reload is what sets it back to null.
     */
    private static NagMode instance = null;
    private static NagMode fallbackInstance = null;
    private static boolean checked = false;
    /**
     * Cleared when getNagMode sees level assa for an unregistered copy; being static, the change
     * lasts for the process.
     */
    private static boolean allowNag = true;
    
    
    public static boolean isAllowNag() {
        return allowNag;
    }
    
    public boolean isRegistered() {
        return validateKey(LicenseStore.getInstance().getString(REGISTERED_KEY));		
    }
    
    /**
     * Null always fails. Install type -1 checks the key with KeyChecker, install type -2 ignores
     * the key and asks ExternalLicenseChecker, and any other type uses LicenseVerifier.
     */
    public static boolean validateKey(String key) {
        if (key == null) {
            return false;
        }
        if (LicenseConfig.isRegistryMode()) {
            return KeyChecker.isValidKey(key);
        } else if(LicenseConfig.isLinspire()) {
            return ExternalLicenseChecker.checkExternalLicense();
        } else {
            return LicenseVerifier.isLicensed(key);
        }
    }
    
    public String localize(String msg) {
        return Localizer.localize(ResourceManager.getString(msg));
    }
    
    /**
     * Registered copies get PopupNagMode. Otherwise the level, default trial, compares
     * case-insensitively: assa gives PopupNagMode and disables nagging, boja gives PopupNagMode,
     * ubda gives NoNagMode, anything else gives TrialNagMode; for example unregistered with BOJA
     * yields PopupNagMode. Because of the cache, a later registration changes nothing until reload
     * runs.
     */
    public static NagMode getNagMode() {
        if (instance != null) {	// 현재 nag 모드를 반환한다.
            return instance;
        }
        
        if (getInstance().isRegistered()) {
    		instance = new PopupNagMode();
        } else { // 등록 안 된 것임.
            String level = System.getProperty("tfo.nag.level", "trial");
            if(level.equalsIgnoreCase("assa")) {
            	allowNag = false;
            	instance = new PopupNagMode();
            } else if (level.equalsIgnoreCase("boja")) {
                instance = new PopupNagMode();
            } else if (level.equalsIgnoreCase("ubda")) {
                instance = new NoNagMode();
            } else {
             	instance = new TrialNagMode();
            }
        }
        return instance;
    }
	
    /**
     * Reloads the store first, so the next getNagMode re-evaluates registration against fresh
     * data.
     */
    protected void reload() {
        LicenseStore.getInstance().load();
        instance = null;
    }

    /**
     * Writes the registered key that isRegistered validates; setCdKey writes a separate entry,
     * CD_KEY.
     */
    public static void saveCdKey(String key) {
        LicenseStore.getInstance().putString(REGISTERED_KEY, key);
    }
    
    public void setUser(String user) {
        LicenseStore.getInstance().putString(USER_NAME, user);
    }
    
    public void setCompany(String company) {
        LicenseStore.getInstance().putString(COMPANY_NAME, company);
    }
    
    public void setCdKey(String cdKey) {
        LicenseStore.getInstance().putString(CD_KEY, cdKey);
    }
    
    public String getUser() {
        return LicenseStore.getInstance().getString(USER_NAME);
    }
    
    public String getCompany() {
        return LicenseStore.getInstance().getString(COMPANY_NAME);
    }
    
    public String getCdKey() {
        return LicenseStore.getInstance().getString(CD_KEY);
    }
    
    public int getRemainingDays() {
        return NagMode.getRemainingDays();
    }
    
    /**
     * Checks only the product name in the registered key through LicenseVerifier, whatever the
     * install type.
     */
    public boolean isKeyValid() {
        return LicenseVerifier.checkProductName(LicenseStore.getInstance().getString(REGISTERED_KEY));
    }

    /**
     * A missing property returns quietly; any failure while opening the browser is caught and
     * printed, never thrown.
     */
    public static void openSignUpPage() {
        try {
            String url = System.getProperty("tfo.signup.page");
            if (url == null) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("ASP Nagger", " tfo.signup.page doesn't exist. So cannot go to sign up page");
                }
                return;
            }
            if (DebugLog.DEBUG) {
                DebugLog.log("ASP Nagger", "go SingUp page = " + url);
            }
            TFSystemUtil.openBrowser(url);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Opens the page through ManagerLocator's showDocument rather than the system browser.
     */
    public static void openLoginPage() {
        try {
            String url = System.getProperty("tfo.login.page");
            if (url == null) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("ASP Nagger", " tfo.login.page doesn't exist. So cannot go to login page");
                }
                return;
            }
            if (DebugLog.DEBUG) {
                DebugLog.log("Nagger", "go login page = " + url);
            }
            ManagerLocator.getInstance().showDocument(new URL(url));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Opens the URL both through showDocument and through the system browser.
     */
    public static void openBuyPage() {
        try {
            String url = System.getProperty("tfo.buy.page");
            if (url == null) {
                if (DebugLog.DEBUG) {
                    DebugLog.log("ASP Nagger", " tfo.buy.page doesn't exist. So cannot go to login page");
                }
                return;
            }
            if (DebugLog.DEBUG) {
                DebugLog.log("Nagger", "go buy page = " + url);
            }
            ManagerLocator.getInstance().showDocument(new URL(url));
			TFSystemUtil.openBrowser(url);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
