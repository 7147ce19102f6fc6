package com.tf.webtop.pref;

import com.tf.common.abs.ResourceDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.PlatformProperties;
import com.tf.webtop.ResourceManager;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * The settings dialog: one tab per options page (quick launch, language,
 * fonts, look and feel, file associations on Windows, registration) and
 * OK / Cancel. OK applies the pages and saves the properties file.
 */
public class SettingsDialog extends ResourceDialog {

    static final String LAYOUT = "com/tf/webtop/resources/SettingsDlg.ui"; //$NON-NLS-1$

    /** set when the program was started only to show the settings: OK then relaunches */
    public static boolean restartRequired = false;

    private final Vector pages = new Vector();

    /** a page asked for a relaunch when it was applied */
    private boolean relaunch = false;

    public SettingsDialog() {
        // no owner: the licence dialog hides the manager's frame, which would hide its dialogs too
        super((Frame) null, false);
        loadUi(LAYOUT, ResourceManager.getInstance().getDialogResources());
        setTitle(lookupString("IDS_SETTINGS_TITLE")); //$NON-NLS-1$
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        pages.addElement(new QuickLaunchPage(this));
        pages.addElement(new LanguagePage(this));
        pages.addElement(new FontsPage(this));
        pages.addElement(new LookAndFeelPage(this));
        if (PlatformProperties.getInstance().getExtraProperties() != null) {
            pages.addElement(new FileAssociationPage(this));
        } else {
            // no file associations on this platform: drop their tab
            Component tab = findComponent("IDC_FA_PAGE"); //$NON-NLS-1$
            tab.getParent().remove(tab);
        }
        pages.addElement(new RegistrationPage(this));

        for (int i = 0; i < pages.size(); i++) {
            ((OptionsPage) pages.elementAt(i)).init();
        }
        new OkCancelHandler(this, this).init();
        addWindowListener(new WindowCloseListener(this));
    }

    /**
     * Sizes, centres and shows the dialog; the OK button gets the focus.
     */
    public void showDialog() {
        pack();
        setLocation(ManagerLocator.getInstance().getCenterLocation(getSize()));
        SwingUtilities.invokeLater(new FocusDialogRunnable(this));
        setVisible(true);
    }

    /**
     * @return the component of the layout with this name, or null
     */
    public Object getComponent(String name) {
        return findComponent(name);
    }

    /**
     * @return the string of the dialog resources with this key
     */
    public String lookupString(String key) {
        return ResourceManager.getInstance().getDialogResources().getString(key);
    }

    static JButton getOkButton(SettingsDialog dialog) {
        return (JButton) dialog.findComponent("IDOK"); //$NON-NLS-1$
    }

    static JButton getCancelButton(SettingsDialog dialog) {
        return (JButton) dialog.findComponent("IDCANCEL"); //$NON-NLS-1$
    }

    /**
     * Applies every page and saves the properties file.
     *
     * @return false if a page failed; nothing is saved then
     */
    boolean applyPages() {
        for (int i = 0; i < pages.size(); i++) {
            try {
                ((OptionsPage) pages.elementAt(i)).apply();
            } catch (RelaunchRequiredException e) {
                relaunch = true;
            } catch (RuntimeException e) {
                if (DebugLog.enabled) {
                    DebugLog.log("SettingsDialog", "apply failed: " + e); //$NON-NLS-1$ //$NON-NLS-2$
                    e.printStackTrace();
                }
                return false;
            }
        }
        PlatformProperties.getInstance().saveToFile();
        return true;
    }

    void cancelPages() {
        for (int i = 0; i < pages.size(); i++) {
            ((OptionsPage) pages.elementAt(i)).cancel();
        }
    }

    /**
     * @return true if the program must be relaunched for the applied settings
     */
    static boolean shouldRelaunch(SettingsDialog dialog) {
        return dialog.relaunch || restartRequired;
    }
}
