package com.tf.webtop.pref;

import com.tf.webtop.license.CDKeyDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Register button of the registration page: shows the registration
 * dialog, then the page again for the new state.
 */
class LicenseRefreshListener implements ActionListener {
    private final RegistrationPage page;

    LicenseRefreshListener(RegistrationPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        CDKeyDialog.showRegistration();
        page.updateUI();
    }
}
