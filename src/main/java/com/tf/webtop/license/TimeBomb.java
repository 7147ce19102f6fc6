/*
 * Enforces an optional expiry date given in yyyyMMdd form by the tfo.timebomb.expdate system
 * property. Class initialisation loads the messages for the default locale and records the expiry
 * string and today's date; without the property the feature stays disabled. checkExpire acts at
 * most once per process: it may warn with a TimeBombDialog, or on expiry ask whether to open the
 * login page and then exit. Messages are built from TimeBombResources templates filled with the
 * expiry year, a localized month name and the day.
 */
package com.tf.webtop.license;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.PlatformProperties;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.util.DialogHelper;

import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

public class TimeBomb {

    /**
     * Raw expiry string; checkState and formatMessage parse it as eight yyyyMMdd digits.
     */
    public static String expDate = null;
    /**
     * Today's yyyyMMdd digits as one int, captured once at class load, so a process running past
     * midnight keeps the earlier day.
     */
    public static int today;
    private static final String EXPDATE_KEY = "tfo.timebomb.expdate";
    private static final String WARNDATE_KEY = "tfo.timebomb.warndate";
    public static boolean enabled = false;
    protected final static String YES_BUTTON_KEY = "ASPTimeBombYesButton";
    protected final static String NO_BUTTON_KEY = "ASPTimeBombNoButton";
    protected final static String INFORM_MESSAGE_KEY = "ASPTimeBombInformMessage";
    protected final static String EXPIRE_MESSAGE_KEY = "ASPTimeBombExpireMessage";
    protected final static String JANUARY_MONTH_KEY = "JANUARY_MONTH";
    protected final static String FEBRUARY_MONTH_KEY = "FEBRURY_MONTH";
    protected final static String MARCH_MONTH_KEY = "MARCH_MONTH";
    protected final static String APRIL_MONTH_KEY = "APRIL_MONTH";
    protected final static String MAY_MONTH_KEY = "MAY_MONTH";
    protected final static String JUNE_MONTH_KEY = "JUNE_MONTH";
    protected final static String JULY_MONTH_KEY = "JULLY_MONTH";
    protected final static String AUGUST_MONTH_KEY = "AUGUST_MONTH";
    protected final static String SEPTEMBER_MONTH_KEY = "SEPTEMBER_MONTH";
    protected final static String OCTOBER_MONTH_KEY = "OCTOBER_MONTH";
    protected final static String NOVEMBER_MONTH_KEY = "NOVEMBER_MONTH";
    protected final static String DECEMBER_MONTH_KEY = "DECEMBER_MONTH";
    static final String HIDE_KEY = "ATB_KEY_HIDE";

    /**
     * Results of checkState; -1 means nothing to report.
     */
    public final static int EXPIRED_STATE = 1;
    public final static int WARN_STATE = 0;
    /**
     * Scratch field shared by formatMessage calls; a month outside 1 to 12 leaves the previous
     * name in place.
     */
    private static String monthName = null;
    private static TimeBomb instance = null;
    static {
		// Runs when the class is first used, fixing the message locale to the default at that
		// moment.
		TimeBombResources.setLocale(Locale.getDefault());
    	loadExpiry();
    }
    /**
     * Load the time bomb object.
     */
    private static void loadExpiry() {
        String exp = null;
        String day = null;
        String warn = null;

    	exp = System.getProperty(EXPDATE_KEY);
        
        /**
         * If the expire date system property is not set,
         * the Time Bomb function is not used.
         */
        if(DebugLog.DEBUG) DebugLog.log("ASP Timebomb", "tfo.timebomb.expdate = " + exp);

        // Presence alone enables the feature; a value that isn't eight digits throws later, when
        // it is parsed.
        if(exp != null) {
            enabled = true;
            expDate = exp;
            today = getSystemDate();
            
            if(DebugLog.DEBUG) DebugLog.log("ASP TimeBomb","System Date = " + today);
        } else {
            enabled = false;
        }
    }

    /**
     * Because yyyyMMdd digits sort in date order, the parsed ints compare correctly as plain
     * numbers.
     */
    public static int getSystemDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = dateFormat.format(new Date());
        int ret = Integer.parseInt(date);

        return ret;
    }

    /**
     * Makes repeated calls do nothing, even when the first call found nothing to report.
     */
    private static boolean checkedOnce = false;
    public static void checkExpire() {
    	if(checkedOnce) {
    		return;
    	}
    	checkedOnce =true;
        String inform = null;
        int ret = -1;
        if(enabled) {
        	ret = checkState();
            	
           	if(DebugLog.DEBUG) DebugLog.log("ASP TimeBomb","Check_Expire = " + ret);
                
           	switch(ret) {
           		case WARN_STATE:
              		// The warning is suppressed whenever the ATB_KEY_HIDE platform property is
              		// present, whatever its value.
              		if (PlatformProperties.getInstance().getProperty(HIDE_KEY) == null) {
           				inform = formatMessage(getResource2(INFORM_MESSAGE_KEY), expDate);
           				new TimeBombDialog(inform).setVisible(true);
              		}
           			break;
    	   		case EXPIRED_STATE:
    	   			inform = formatMessage(getResource2(EXPIRE_MESSAGE_KEY),expDate);
    	   			// The first button opens the login page; either answer then exits with status
    	   			// 0, so the application doesn't continue past expiry.
    	   			int confirm = askYesNo(inform, YES_BUTTON_KEY, NO_BUTTON_KEY);
    	   			
    	   			if(confirm == JOptionPane.YES_OPTION) {
    	   				openLoginPage();
    	   			}
    	   			PlatformProperties.getInstance().exit(0);
    	   			break;
    	   	}
        }
	}
    
    public static void openLoginPage() {
        try {
        	String url = System.getProperty("tfo.login.page");
            
            if (url == null) {
                return;
            }
			ManagerLocator.getInstance().showDocument(new URL(url));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Digits 0 to 3 are the year, 4 to 5 the month and 6 to 7 the day; parseInt drops leading
     * zeros, so a day field of 05 is formatted as 5.
     */
    protected static String formatMessage(String resource, String date) {
        String year = date.substring(0,4);
        String monthField = date.substring(4,6);
        String dayField = date.substring(6,8);
        int month = Integer.parseInt(monthField);
        int day = Integer.parseInt(dayField);

        switch(month) {
            case 1:
                monthName = getResource2(JANUARY_MONTH_KEY); break;
            case 2:
                monthName = getResource2(FEBRUARY_MONTH_KEY); break;
            case 3:
                monthName = getResource2(MARCH_MONTH_KEY); break;
            case 4:
                monthName = getResource2(APRIL_MONTH_KEY); break;
            case 5:
                monthName = getResource2(MAY_MONTH_KEY); break;
            case 6:
                monthName = getResource2(JUNE_MONTH_KEY); break;
            case 7:
                monthName = getResource2(JULY_MONTH_KEY); break;
            case 8:
                monthName = getResource2(AUGUST_MONTH_KEY); break;
            case 9:
                monthName = getResource2(SEPTEMBER_MONTH_KEY); break;
            case 10:
                monthName = getResource2(OCTOBER_MONTH_KEY); break;
            case 11:
                monthName = getResource2(NOVEMBER_MONTH_KEY); break;
            case 12:
                monthName = getResource2(DECEMBER_MONTH_KEY); break;
        }
        // A null template logs the parts and yields an empty message; the month name has already
        // been looked up.
        if (resource == null) {
            if (DebugLog.DEBUG) DebugLog.log("ASP TimeBomb", year + "year" + month + "month" + day + "date");
            return "";
        }
        // Placeholders {0}, {1} and {2} receive the year string, the month name and the day
        // number.
        String result = MessageFormat.format(resource, year, monthName, new Integer(day));
        return result;
    }

    /**
     * Builds a two-button dialog labelled from key1 and key2 with key1 as the default; checkExpire
     * treats a result equal to JOptionPane.YES_OPTION as the first choice.
     */
    protected static int askYesNo(String message, String key1, String key2) {
		// onInit runs before the frame is requested from ManagerLocator for the dialog's parent.
		PlatformProperties.getInstance().onInit();
		String title = ResourceManager.getString("FrameTitleKey");
		String[] writeMessage = {TimeBombResources.getString(key1), TimeBombResources.getString(key2)};

		if (DebugLog.DEBUG) {
			if (DebugLog.DEBUG) DebugLog.log("ASP TimeBomb", "Label 1 = "+key1);
			if (DebugLog.DEBUG) DebugLog.log("ASP TimeBomb", "Label 2 = "+key2);
		}
	
		int result = DialogHelper.showOptionDialog(
			ManagerLocator.getInstance().getFrame(),
			message,
			title,
			-1,
			2,
			null,
			writeMessage,
			writeMessage[0] 
		);
		return result;		
    }

    /**
     * Same dialog as askYesNo, with a single button labelled from key1.
     */
    protected static int showInfoDialog(String message, String key1) {
		PlatformProperties.getInstance().onInit();
		String title = ResourceManager.getString("FrameTitleKey");
		String[] writeMessage = {TimeBombResources.getString(key1)};
	
		int result = DialogHelper.showOptionDialog(
			ManagerLocator.getInstance().getFrame(),
			message,
			title,
			-1,
			2,
			null,
			writeMessage,
			writeMessage[0] 
		);
		return result;		
	}    

    /**
     * Expired only when the expiry date is before today, so the expiry day itself still passes.
     * Without tfo.timebomb.warndate, warnDate stays -1 and every remaining day warns; with it,
     * days before the warn date return -1 and warnings start on the warn date.
     */
    protected static int checkState() {
        int warnDate = -1;
        int result = -1;
        String warned = null;

 		warned = System.getProperty(WARNDATE_KEY);
        if(warned != null) {
            warnDate = Integer.parseInt(warned);
        }

        if(Integer.parseInt(expDate) < today) {
            result = EXPIRED_STATE;
        } else if(warnDate > today) {
            result = -1;
        } else {
            result = WARN_STATE;
        }

        return result;
    }

    /**
     * Never returns null: a null key, a MissingResourceException or an unloaded bundle each yield
     * an empty string.
     */
    protected static String getResource2(String key) {
        if (key == null) {
            if(DebugLog.DEBUG) DebugLog.log("ASP Timebomb","getResource() : key is null");
            return "";
        }
        String result = "";
        String resource = "";
        resource = "";
        try {
            result = TimeBombResources.getString(key);
        } catch (MissingResourceException e) {
            if(DebugLog.DEBUG) {
                DebugLog.log("ASP TimeBomb"," Missing resource for key = " + key);
                e.printStackTrace();
            }
        }
        if(result == null) {
            result = "";
        }
        return result;
    }
}
