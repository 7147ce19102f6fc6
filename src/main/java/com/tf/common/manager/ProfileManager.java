/*
 * Keeps the current user's profile settings (toolbar shape, toolbar items and look and feel) in
 * one Properties table on the shared instance that getInstance returns. The table is read from and
 * written to profile.properties in the user's directory. That path follows currentUser, so setUser
 * has to come before load or save for them to use that user's file. load replaces the whole table
 * and applies the stored look and feel. The toolbar setters, and load when it finds a toolbar key,
 * send a TOOLBAR_MODIFIED event to the registered PropertyChangeListeners.
 */
package com.tf.common.manager;

import com.tf.common.util.TFProperties;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * The profile of the current user: toolbar shape and items and look and feel, kept in
 * users/&lt;user&gt;/profile.properties of the system folder. Listeners hear TOOLBAR_MODIFIED
 * when the toolbar settings change.
 */
public class ProfileManager {

    public static String guestUserName = "guest";

    /**
     * Event name of every notification; its new value tells which key changed (SHAPE_KEY or
     * ITEMS_KEY) or, when sent from load, names the user.
     */
    private static final String TOOLBAR_MODIFIED = "TOOLBAR_MODIFIED";
    private static final String SHAPE_KEY = "TB_Shape";
    private static final String ITEMS_KEY = "TB_Items";
    private static final String LAF_KEY = "LookAndFeel";

    private static ProfileManager instance = new ProfileManager();

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Replaced, not merged, by load; the setters write into it and save stores it as it stands.
     */
    private Properties profile = new Properties();

    private String currentUser = guestUserName;

    private String email;

    private String businessNumber;

    public static ProfileManager getInstance() {
        return instance;
    }

    /**
     * @param defineProfOnly true when only the ownership of the profile is determined
     */
    public void setUser(String userId, boolean defineProfOnly) {
        currentUser = userId;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    /** A signed-in user, not the guest. */
    public boolean isOnline() {
        // Uses equals on the guest name, so a null currentUser also counts as online.
        return !guestUserName.equals(currentUser);
    }

    public String getUserDirectory() {
        // For example, home dir /opt/tf and user u1 give /opt/tf/users/u1 on a system whose
        // separator is /.
        return SystemEnv.getCurrent().getHomeDir() + File.separator + "users" + File.separator + currentUser;
    }

    private File getProfileFile() {
        return new File(getUserDirectory(), "profile.properties");
    }

    /** Loads the profile of the current user and applies it. */
    public void load() {
        TFProperties loaded = new TFProperties();
        loaded.load(getProfileFile());
        // A missing or unreadable file leaves this table empty, which clears the settings of the
        // previous user.
        profile = loaded;
        String laf = profile.getProperty(LAF_KEY);
        if (laf != null) {
            try {
                UIManager.setLookAndFeel(laf);
            } catch (Exception e) {
                // Drops a look and feel that can't be set, so the next save does not store it
                // again.
                profile.remove(LAF_KEY);
            }
        }
        if (profile.getProperty(SHAPE_KEY) != null || profile.getProperty(ITEMS_KEY) != null) {
            // With a null old value, PropertyChangeSupport fires even though there is nothing to
            // compare.
            changeSupport.firePropertyChange(TOOLBAR_MODIFIED, null, currentUser);
        }
    }

    /** Saves the profile to its file. */
    public void save() throws IOException {
        File file = getProfileFile();
        // Creates the users/<user> folder first, because a new user's folder may not exist yet.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            profile.store(out, "profile of " + currentUser);
        } finally {
            out.close();
        }
    }

    public int getToolbarShape() {
        // An absent key gives 0; a stored value that is not an integer throws
        // NumberFormatException.
        return Integer.parseInt(profile.getProperty(SHAPE_KEY, "0"));
    }

    public void setToolbarShape(int shape) {
        profile.setProperty(SHAPE_KEY, "" + shape);
        changeSupport.firePropertyChange(TOOLBAR_MODIFIED, null, SHAPE_KEY);
    }

    /** The items set by setToolbarItems, or null. */
    public String getToolbarList() {
        return profile.getProperty(ITEMS_KEY);
    }

    public void setToolbarItems(String items) {
        profile.setProperty(ITEMS_KEY, items);
        changeSupport.firePropertyChange(TOOLBAR_MODIFIED, null, ITEMS_KEY);
    }

    public void setLookAndFeel(String className) throws Exception {
        // Set first: if UIManager throws, the profile keeps its previous value.
        UIManager.setLookAndFeel(className);
        profile.setProperty(LAF_KEY, className);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
