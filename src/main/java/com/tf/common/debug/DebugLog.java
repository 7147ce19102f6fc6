package com.tf.common.debug;

import java.io.PrintStream;

/**
 * Debug output of the ThinkFree Office framework.
 * Nothing is printed unless the debug mode is on (tfo.debug.enabled in the properties file).
 */
public class DebugLog {

    /** Runtime switch for the verbose output. */
    public static boolean enabled = false;

    /** Extended output of the framework classes. */
    public static boolean DEBUG = false;

    private static PrintStream out = System.out;

    public static void setOutput(PrintStream stream) {
        if (stream != null) {
            out = stream;
        }
    }

    public static void log(String tag, String msg) {
        if (enabled || DEBUG) {
            out.println("[" + tag + "] " + msg);
        }
    }

    public static void log(String tag, Object o) {
        if (enabled || DEBUG) {
            out.println("[" + tag + "] " + o);
            if (o instanceof Throwable) {
                ((Throwable) o).printStackTrace(out);
            }
        }
    }

    public static void log(int level, String tag, String msg) {
        log(tag, "(" + level + ") " + msg);
    }

    public static void print(String msg) {
        if (enabled || DEBUG) {
            out.println(msg);
        }
    }

    public static void printEx(String tag, String msg) {
        if (enabled || DEBUG) {
            out.println("[" + tag + "] [" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    public static void warn(String msg) {
        if (enabled || DEBUG) {
            out.println("[WARN] " + msg);
        }
    }
}
