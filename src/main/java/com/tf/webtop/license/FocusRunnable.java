/*
 * Moves keyboard focus to the name field of the CDKeyDialog it was built with, when run.
 */
package com.tf.webtop.license;

class FocusRunnable implements Runnable {
        private final CDKeyDialog dialog;
        FocusRunnable(CDKeyDialog _dialog) {
            dialog = _dialog;
        }
        
        public void run() {
            dialog.nameField.requestFocus();
        }
    }
