package com.tf.webtop;

/**
 * OfficeUser's commands in a program whose main class is not OfficeUser (the Updater, or the
 * Launcher before it starts the program): the AWT toolkit creates this class when it starts
 * with -Djavax.accessibility.assistive_technologies=com.tf.webtop.AwtUser.
 */
public class AwtUser {
    public AwtUser() {
        // The constructor returns at once; commands are read on this thread.
        Thread user = new Thread(new OfficeUser(), "OfficeUser");
        // A daemon, so the command reader does not keep the program alive.
        user.setDaemon(true);
        user.start();
    }
}
