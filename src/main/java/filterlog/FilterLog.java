package filterlog;

import logging.Logger;

/**
 * The signal path's log: the dispatcher, the filters and the connectors write here under the tag
 * they name, so one filter on "Signal-" / "Lcs" tags shows a signal's way through the app.
 */
public final class FilterLog {
    /** The shared writer (tag "FilterLog"; each line led by the caller's tag). */
    public static final Logger instance = new Logger("FilterLog", true);
    /** The same writer, under the name the Kotlin connectors use. */
    public static final Logger logger = instance;

    private FilterLog() {
    }

    public static void log(String tag, String msg) {
        instance.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        instance.i(tag, msg);
    }
}
