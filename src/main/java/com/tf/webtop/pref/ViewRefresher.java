package com.tf.webtop.pref;

/**
 * Shows the fonts choice on the fonts page: the radio button and its
 * description (run on the event thread).
 */
class ViewRefresher implements Runnable {
    private final FontsPage page;
    private final boolean allSelected;

    ViewRefresher(FontsPage page, boolean allSelected) {
        this.page = page;
        this.allSelected = allSelected;
    }

    public void run() {
        if (allSelected) {
            FontsPage.getAllRadio(page).setSelected(true);
            FontsPage.getDescLabel(page).setMultiLineText(FontsPage.getAllFontsDesc(page));
        } else {
            FontsPage.getLogicalRadio(page).setSelected(true);
            FontsPage.getDescLabel(page).setMultiLineText(FontsPage.getLogicalFontsDesc(page));
        }
        FontsPage.getFontsPanel(page).repaint();
    }
}
