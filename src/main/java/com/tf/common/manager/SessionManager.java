package com.tf.common.manager;

/**
 * The session of the signed-in user.
 */
public class SessionManager {

    private static SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /** In a user's session, closing the folders window ends the session. */
    public boolean handlesWindowClose() {
        return ProfileManager.getInstance().isOnline();
    }

    /** Warn before exit while applications are open. */
    public boolean shouldWarnOnExit() {
        return !ApplicationInstanceManager.getInstance().hasNoOpenApplication();
    }
}
