package com.tf.webtop.pref;

import com.tf.webtop.license.CDKeyDialog;
import com.tf.webtop.license.LicenseNagger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Register button of the registration page: shows the registration
 * dialog, then the page again once the copy is registered (while it is not,
 * the page stays as it is: showing it again would add its listeners twice).
 */
class LicenseRefreshListener implements ActionListener {
    private final RegistrationPage page;

    LicenseRefreshListener(RegistrationPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        CDKeyDialog.showRegistration();
        LicenseNagger.update();
        if (LicenseNagger.getInstance().isRegistered()) {
            page.updateUI();
        }
    }
}
