/*
 * Turns a method name and any number of parts into one line. The line is printed to the Android
 * log at the chosen priority and also handed to LogSink for the debug panel. v, d, i, w and e all
 * route through write. The static helpers go straight to Log, so they skip both the enabled flag
 * and LogSink.
 */
package logging;

import android.util.Log;

/**
 * A tagged log writer. An instance prints its lines under its tag (each line led by the method
 * name the caller gives); one created disabled prints nothing. The static methods print under the
 * tag they are given.
 */
public class Logger {
    private final String tag;
    private final boolean enabled;

    public Logger(String tag, boolean enabled) {
        // A null tag becomes "Logger", so Log is never given a null tag.
        this.tag = tag == null ? "Logger" : tag;
        this.enabled = enabled;
    }

    public Logger(String tag) {
        this(tag, true);
    }

    /** The tag lines are written under. */
    public String getmTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void v(String method, Object... parts) {
        write(Log.VERBOSE, method, parts);
    }

    public void d(String method, Object... parts) {
        write(Log.DEBUG, method, parts);
    }

    public void i(String method, Object... parts) {
        write(Log.INFO, method, parts);
    }

    public void w(String method, Object... parts) {
        write(Log.WARN, method, parts);
    }

    public void e(String method, Object... parts) {
        write(Log.ERROR, method, parts);
    }

    private void write(int priority, String method, Object... parts) {
        if (!enabled) {
            return;
        }
        Throwable error = null;
        StringBuilder sb = new StringBuilder();
        if (method != null) {
            sb.append('[').append(method).append(']');
        }
        if (parts != null) {
            for (Object part : parts) {
                // Only the first Throwable among the parts is pulled out of the text and printed
                // as a stack trace. Any later ones are appended by their toString.
                if (part instanceof Throwable && error == null) {
                    error = (Throwable) part;
                    continue;
                }
                sb.append(' ').append(part);
            }
        }
        // trim removes the space added before the first part when there is no method, so d(null,
        // "a") logs "a".
        String msg = sb.toString().trim();
        if (error != null) {
            msg = msg + '\n' + Log.getStackTraceString(error);
        }
        Log.println(priority, tag, msg);
        // Android priorities run from VERBOSE 2 to ERROR 6. Subtracting one maps them onto
        // LogSink's levels 1 to 5.
        logpage.LogSink.accept(priority - 1, tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
