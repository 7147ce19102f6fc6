package com.tf.common.manager;

/**
 * Decides and prepares the exit of the program.
 */
public abstract class ExitHandler {

    private static ExitHandler instance;

    public static ExitHandler getInstance() {
        return instance;
    }

    public static void setInstance(ExitHandler handler) {
        instance = handler;
    }

    /** An exit has begun and was not cancelled. */
    public boolean isExitPending() {
        return ManagerLocator.getInstance().exitPending;
    }

    /** Asks what is open to close; false cancels the exit. */
    public abstract boolean confirmExit();

    /** Saves the state before the program ends. */
    public abstract void prepareExit();
}
