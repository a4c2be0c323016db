package floating;

import logging.DebugLogger;

/**
 * The log of the room's floating pages and input panels (pick-up button, keyboard, sign-in,
 * interaction pages): each line tagged as theirs, with a report level for states that should not
 * happen.
 */
public final class FloatingPickUpManager {
    private static final String TAG = "FloatingPickUp";

    private FloatingPickUpManager() {
    }

    public static void log(String msg) {
        DebugLogger.log(TAG, msg);
    }

    public static void debug(String msg) {
        DebugLogger.log(TAG, msg);
    }

    public static void info(String msg) {
        DebugLogger.info(TAG + ": " + msg);
    }

    public static void warn(String msg, Object... more) {
        DebugLogger.warn(TAG + ": " + msg, more);
    }

    public static void error(String msg) {
        DebugLogger.error(TAG + ": " + msg);
    }

    public static void error(String msg, Throwable e) {
        DebugLogger.error(TAG + ": " + msg, e);
    }

    /** A state that should not happen: logged as an error. */
    public static void report(String msg) {
        DebugLogger.error(TAG + " report: " + msg);
    }
}
