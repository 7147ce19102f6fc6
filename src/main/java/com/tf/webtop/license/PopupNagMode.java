package com.tf.webtop.license;

class PopupNagMode extends NagMode {
    
    public boolean isDialogMode() { // Returns true in order for Nagger to show
        // a pop up message box.
        return true;
    }
    
    public void showNag() {
        if (!LicenseNagger.getInstance().isRegistered() && LicenseNagger.isAllowNag()) {
            CDKeyDialog.showRegistration();
        }
    }
    
    public boolean isBlocking() {
        return false;
    }

}
