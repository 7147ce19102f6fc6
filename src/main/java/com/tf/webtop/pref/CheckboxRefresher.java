package com.tf.webtop.pref;

import java.util.Properties;

/**
 * Shows the file associations of the settings on the check boxes of the
 * file-association page (run on the event thread).
 */
class CheckboxRefresher implements Runnable {
    private final FileAssociationPage page;

    CheckboxRefresher(FileAssociationPage page) {
        this.page = page;
    }

    public void run() {
        Properties settings = FileAssociationPage.getSettings(page);
        boolean write = false;
        boolean calc = false;
        boolean show = false;
        if (settings != null) {
            write = "true".equals(settings.getProperty(FileAssociationPage.WRITE_KEY)); //$NON-NLS-1$
            calc = "true".equals(settings.getProperty(FileAssociationPage.CALC_KEY)); //$NON-NLS-1$
            show = "true".equals(settings.getProperty(FileAssociationPage.SHOW_KEY)); //$NON-NLS-1$
        }
        FileAssociationPage.getWordCheckBox(page).setSelected(write);
        FileAssociationPage.getCalcCheckBox(page).setSelected(calc);
        FileAssociationPage.getShowCheckBox(page).setSelected(show);
        FileAssociationPage.getCheckBoxPanel(page).repaint();
    }
}
