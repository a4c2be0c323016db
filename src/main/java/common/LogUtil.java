package common;

import filterlog.FilterLog;

/** The long connection's log (tag "Lcs"), kept with the signal path's log. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        FilterLog.log("Lcs", msg);
    }
}
