/*
 * Opens one path with the operating system's open command as a Runnable task; if launching fails,
 * the error is logged only when debug logging is on.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;

import java.io.IOException;

class FileOpenTask implements Runnable {

    private final String path;
    private final MacosProperties context;

    FileOpenTask(MacosProperties context, String path) {
        this.context = context;
        this.path = path;
    }

    public void run() {
        // An argument array keeps a path containing spaces as one argument.
        String[] cmds = new String[] { "open", path }; //NON-NLS
        try {
            Runtime.getRuntime().exec(cmds);
        } catch (IOException e) {
            if (DebugLog.DEBUG) {
                DebugLog.printEx("MP", "INALWF : file = " + path + " , file with exception = " + e); //NON-NLS
                e.printStackTrace();
            }
        }
    }

}
