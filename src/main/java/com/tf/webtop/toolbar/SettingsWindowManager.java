/*
 * Keeps one manager, created when the class loads and returned by getInstance, that opens the
 * settings dialog. showWindow builds a new dialog when none exists or the last one is hidden, and
 * raises the dialog to the front when it is visible.
 */
package com.tf.webtop.toolbar;

import com.tf.webtop.pref.SettingsDialog;

/**
 * Singleton that shows the settings dialog.
 */

public class SettingsWindowManager
{
    protected static SettingsWindowManager instance;

    static
    {
        if (instance == null)
        {
            instance = new SettingsWindowManager();
        }
    }

    protected SettingsDialog window;

    public static SettingsWindowManager getInstance()
    {
        return instance;
    }

    public void setPreferenceVisible(boolean restartRequired)
    {
        // The flag is a static field of the dialog class, so it is shared by every dialog and not
        // only the one opened next.
        SettingsDialog.restartRequired = restartRequired;
        showWindow();
    }

    public void showWindow()
    {
        if (window == null)
        {
            window = new SettingsDialog();
            window.showDialog();
        }
        else if (!window.isVisible())
        {
            window = null;
            window = new SettingsDialog();
            window.showDialog();
        }
        else
        {
            window.toFront();
        }
    }


}
