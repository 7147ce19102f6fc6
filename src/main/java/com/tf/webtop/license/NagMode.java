package com.tf.webtop.license;

import java.text.MessageFormat;

/**
 * The abstract class for the nagging behavior
 */
public abstract class NagMode {
    
    /**
     * Nagger asks to be shown.
     */
    public abstract void showNag();
    
    /**
     * The system asks that the nagger do or don't interrupt its behavior.
     * @return true - interrupt the running process and make user check the nag, false otherwise.
     */
    public abstract boolean isBlocking();

    /**
     * The receiving object asks if this nagger is anticipating the user to do
     * whatever to stop nagging.
     * @return true if the user can do something to register to stop nagging.
     */
    public boolean isTimed() {
        return false;
    }

    /**
     * The receiving object asks the nag mode to display itself as a dialog.
     */
    public boolean isDialogMode() {
        return false;
    }

    /**
     * The trial is over: the nag blocks and the application quits after it.
     */
    public boolean isExpired() {
        return isBlocking();
    }

    /**
     * Calculates the remaining days.
     * @return the remaining days.
     */
    public static int getRemainingDays() {
        long expiry = getTrialEndTime();
        long now = System.currentTimeMillis();
        int nowInt = (int) ((expiry - now)/(24*60*60*1000));
        return nowInt+1;  
    }
    
    /**
     * Retrieves the trial term end time. If nothing found, then it would construct
     * one which meets the default trial terms.
     * @return the time in Java long format.
     */
    protected static long getTrialEndTime() {
        long result = LicenseStore.getInstance().getLong(LicenseKeys.TRIAL_END_KEY);
        if (result == -1) {	// 만약 저장된 값을 찾지 못했다면 새로운 기간을 부여해야 함.
            long trialDays = Integer.getInteger("tfo.nag.trial.days", 30).longValue();
            result = System.currentTimeMillis() + (trialDays * 24 * 60 * 60 * 1000);
            saveTrialEnd(result);
        }
        return result;
    }
    
    /* Stores the trial term into the KCEDR7 key. */
    protected static void saveTrialEnd(long date) {
        if (date < 0) {
            return;
        }
        LicenseStore.getInstance().putLong(LicenseKeys.TRIAL_END_KEY, date);
    }

    /* Retrieves the trial days, 30 if none is stored. */
    protected static int getTrialDays() {
        int result = LicenseStore.getInstance().getInt(LicenseKeys.TRIAL_DAYS_KEY);
        if (result == -1) {
            result = 30;
        }
        return result;
    }

    
    /* Stores the trial days into the KCTBNPR7 key. */
    protected static void saveTrialDays(int days) {
        if (days < 0) {
            return;
        }
        LicenseStore.getInstance().putInt(LicenseKeys.TRIAL_DAYS_KEY, days);
    }
    /* Shortcut method to format the locale sensitive messages. */
    protected static String formatMessage(String message, int count) {
    	if (message == null) {
            return "";
        }
    	
    	if (count > 0) {
            return MessageFormat.format(message, new Object[]{new Integer(count)});
    	}
    	return message;
    }
}
