/*
 * Drives the trial nag from the trial end time and trial length that NagMode provides. updateState
 * runs before every query and maps the current time to a LicenseKeys state plus a count of days
 * left. getMessage turns that state into text, isBlocking reports grace or expired, and showNag
 * opens the registration dialog and then ends the process when the state is grace or expired.
 */
package com.tf.webtop.license;

import com.tf.webtop.PlatformProperties;

class TrialNagMode extends NagMode {
    
    private int state;
    private int daysLeft;
    private boolean warned = false;
    
    public void showNag() {
        updateState();
        String msg = getMessage();
        // A null message means no recognised state, so nothing is shown; grace and expired exit
        // with status 0 after the dialog returns.
        if(msg != null) {
            CDKeyDialog.showRegistration();
            if (state == LicenseKeys.STATE_EXPIRED || state == LicenseKeys.STATE_GRACE) {
                PlatformProperties.getInstance().exit(0);
            }
        }
    }
    
    public String getMessage() {
        updateState();
        String message = null;
        switch(state) {
            case LicenseKeys.STATE_BEFORE_TRIAL:
                message = formatMessage(LicenseKeys.NAG_LABEL, daysLeft);
                break;
            case LicenseKeys.STATE_LAST_DAY:
                message = formatMessage(LicenseKeys.LAST_DAY_LABEL, getTrialDays());
                break;
            case LicenseKeys.STATE_GRACE:
                message = formatMessage(LicenseKeys.EXPIRED_LABEL, 0);
                break;
            case LicenseKeys.STATE_EXPIRED:
                message = formatMessage(LicenseKeys.EXPIRED_LABEL, 0);
                break;
            default:
            break;
        }
        return message;
    }
    
    public boolean isBlocking() {
        updateState();
        return ((state == LicenseKeys.STATE_GRACE) || (state == LicenseKeys.STATE_EXPIRED));
    }
    
    private void updateState() {
        long trialEndTime = getTrialEndTime();
        int trialDays = getTrialDays();
        long now = System.currentTimeMillis();
        // The grace period after the trial end lasts as many days as getTrialDays returns; the L
        // suffixes keep the product in long so large day counts don't overflow int.
        long graceEndTime = trialEndTime + (trialDays * 24L * 60L * 60L * 1000L);
        // Longest allowed trial: 30 days unless tfo.nag.trial.days says otherwise.
        int trialTermDays = Integer.getInteger("tfo.nag.trial.days", 30).intValue();
        if (now < trialEndTime) {
            // 현재 시간이 trail 끝 기간 안 인 경우
            if (trialEndTime - (24 * 60 * 60 * 1000) <= now) {	// 만료 하루 전인 경우.
                state = LicenseKeys.STATE_LAST_DAY;
                daysLeft = 0;
            } else {	// 아직 만료 멀었음.
                state = LicenseKeys.STATE_BEFORE_TRIAL;
                // Rounds up: with 2.5 days left the division gives 2 and the +1 makes 3. A stored
                // end further away than the allowed term is pulled back to now plus that term and
                // saved, capping it for later runs.
                daysLeft = (int) ((trialEndTime - now) / (24 * 60 * 60 * 1000)) + 1;	// 남은 시간대 위에서 구한다.
                if (daysLeft > trialTermDays) {
                    daysLeft = trialTermDays;
                    saveTrialEnd(now + (trialTermDays * 24L * 60L * 60L * 1000L));
                }
            }
        } else if (now < graceEndTime) {	// 만료 기간 지나고 지연 기간 안 일 때
            // The first day after the trial end also counts as the last day, so STATE_LAST_DAY
            // covers one day on each side of the end.
            if (now < trialEndTime + (24 * 60 * 60 * 1000)) {
                state = LicenseKeys.STATE_LAST_DAY;
                daysLeft = 0;
            } else {
                state = LicenseKeys.STATE_GRACE;
                daysLeft = (int) ((graceEndTime - now) / (24 * 60 * 60 * 1000));
                // A partial final day rounds down to 0 and is reported as 1.
                if (daysLeft == 0) {
                    daysLeft ++;
                }
            }
        } else { // 지연 기간도 지나고 만료되었을 때
            state = LicenseKeys.STATE_EXPIRED;
            daysLeft = 0;
        }
    }
}
