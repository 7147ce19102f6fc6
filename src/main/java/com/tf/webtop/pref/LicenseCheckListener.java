package com.tf.webtop.pref;

import com.tf.webtop.license.LicenseNagger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Buy button of the registration page: opens the buy page.
 */
class LicenseCheckListener implements ActionListener {

    LicenseCheckListener(RegistrationPage page) {
    }

    public void actionPerformed(ActionEvent e) {
        LicenseNagger.openBuyPage();
    }
}
