/*
 * Holds the package's shared constants: storage and property key names, the trial state codes
 * TrialNagMode works with, and the user-facing texts for registration, trial and about messages.
 * Each string is fetched from ResourceManager once, during class initialisation, so the values
 * stay as they were at that moment. Fields are package-private, so only this package reads them.
 */
package com.tf.webtop.license;

import com.tf.webtop.ResourceManager;

public final class LicenseKeys {

    /**
     * LicenseNagger.getNagMode reads the same property name as a literal, so the two must stay in
     * step.
     */
    final static String NAG_LEVEL_PROPERTY = "tfo.nag.level";
    final static String SR_STORE_KEY = "KCSR7";
    final static String TRIAL_END_KEY = "KCEDR7";
    final static String TRIAL_DAYS_KEY = "KCTBNPR7";
    
    /**
     * States of the trial term: before the end of the trial, the last day,
     * the grace period after the trial, and fully expired.
     */
    static final int
        STATE_BEFORE_TRIAL = 10,
        STATE_LAST_DAY = 12,
        STATE_GRACE = 15,
        STATE_EXPIRED = 16;
    
    /* EXTERNAL STRING PROMPTS */
    static final String NAG_LABEL = ResourceManager.getString("TrialClientNag");
    /**
     * TrialNagMode.getMessage chooses among these: NAG_LABEL while days remain, LAST_DAY_LABEL on
     * the last day, EXPIRED_LABEL in both the grace and the expired state.
     */
    static final String LAST_DAY_LABEL =
        ResourceManager.getString("TrialClientLastDay");
    static final String EXPIRED_LABEL =
        ResourceManager.getString("TrialClientExpired");
    static final String FRAME_TITLE =
        ResourceManager.getString("FrameTitleKey");
    /**
     * Dialog title; LicenseConfig also uses it for its install type -2 message box.
     */
    static final String REGISTER_TITLE =
        ResourceManager.getString("CDKEY_TITLE_REGISTER");
    
    /**
     * Prompts and error texts for key registration, looked up under the CDKEY_ resource names.
     */
    static final String CDKEY_PROMPT =
        ResourceManager.getString("CDKEY_MESSAGE");
    static final String CDKEY_PROMPT2 =
        ResourceManager.getString("CDKEY_MESSAGE2");
    static final String CDKEY_OLD_KEY_ERROR =
        ResourceManager.getString("CDKEY_MESSAGE_OLDKEY_ERROR");
    
    static final String CDKEY_INVALID_ERROR =
        ResourceManager.getString("CDKEY_MESSAGE_INVALIDKEY_ERROR");

    static final String CDKEY_NONAME_ERROR =
        ResourceManager.getString("CDKEY_MESSAGE_NONAME_ERROR");
    static final String CDKEY_NOEMAIL_ERROR =
        ResourceManager.getString("CDKEY_MESSAGE_NOEMAIL_ERROR");
    
    static final String CDKEY_BYE =
        ResourceManager.getString("CDKEY_MESSAGE_BYE");
    static final String CDKEY_OK =
        ResourceManager.getString("CDKEY_MESSAGE_OK");
    static final String NAME_LABEL =
        ResourceManager.getString("CDKEY_NAME");
    static final String ORG_LABEL =
        ResourceManager.getString("CDKEY_ORG");
    static final String CDKEY_LABEL =
        ResourceManager.getString("CDKEY_LABEL");
    static final String EMAIL_LABEL =
        ResourceManager.getString("CDKEY_EMAIL");
    
    static final String REGISTER_BUTTON =
        ResourceManager.getString("CDKEY_REGISTER");
    static final String BUY_BUTTON =
        ResourceManager.getString("CDKEY_BUY");
    static final String LATER_BUTTON =
        ResourceManager.getString("CDKEY_LATER");
    static final String QUIT_BUTTON =
        ResourceManager.getString("CDKEY_QUIT");
    /**
     * The resource names here must match the bundle exactly as spelled, including
     * CDKEY_REGISTERING_CANCLED and CDKEY_REGISTERING_SUCESS, or the lookup finds nothing.
     */
    static final String REGISTER_TOWEB =
        ResourceManager.getString("CDKEY_REGISTER_TOWEB");
    static final String REGISTERING_MESSAGE =
        ResourceManager.getString("CDKEY_REGISTERING");
    static final String REGISTERING_CANCELED =
        ResourceManager.getString("CDKEY_REGISTERING_CANCLED");
    static final String REGISTERING_SUCCESS =
        ResourceManager.getString("CDKEY_REGISTERING_SUCESS");
    static final String REGISTERING_FAIL =
        ResourceManager.getString("CDKEY_REGISTERING_FAIL");
    static final String REGISTERING_FAIL_CONNECTION =
        ResourceManager.getString("CDKEY_REGISTERING_FAIL_CONNECTION");
    static final String ALREADY_REGISTERED =
        ResourceManager.getString("CDKEY_MESSAGE_ALREADY_REGISTERED");
    
    
    /**
     * Texts for showing registered, unregistered and remaining-days status.
     */
    static final String ABOUT_REGISTERED
        = ResourceManager.getString("ABOUT_REGISTERED");
    static final String ABOUT_NOT_REGISTERED
        = ResourceManager.getString("ABOUT_NOTREGISTERED");
    static final String ABOUT_LEFT_DAYS
        = ResourceManager.getString("ABOUT_LEFTDAYS");
    
    /**
     * Shown by LicenseConfig.checkLicense when install type -2 finds no registration.
     */
    static final String LINSPIRE_ERROR
        = ResourceManager.getString("LICENSE_LINSPIRE_ERROR");
}
