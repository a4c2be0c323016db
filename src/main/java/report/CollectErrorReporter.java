package report;

import android.util.Log;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * Failed requests and page timings: the request (its input as text), the error and the time it
 * started, as one log line and one "LIVE_REQUEST_ERROR" statistics event with the time it took.
 */
public final class CollectErrorReporter {
    private static final String TAG = "CollectErrorReporter";
    public static final String EVENT = "LIVE_REQUEST_ERROR";

    private CollectErrorReporter() {
    }

    /** {@code error} null means no failure: only the elapsed time is reported. */
    public static void report(String request, Object error, long startTime) {
        long cost = startTime > 0 ? System.currentTimeMillis() - startTime : -1;
        String err = error == null ? "" : String.valueOf(error);
        Log.w(TAG, request + " error=" + err + " cost=" + cost);
        StatisticsBase.onNlogStatEvent(EVENT, "request", String.valueOf(request), "error", err, "cost", String.valueOf(cost));
    }

    public static void reportError(String request, Object error, long startTime) {
        report(request, error, startTime);
    }

    public static void collect(String request, Object error, long startTime) {
        report(request, error, startTime);
    }

    /** A free report, as {@link #collect(String...)}. */
    public static void report(String... fields) {
        collect(fields);
    }

    /** A free report: a category, then key/value pairs. */
    public static void collect(String... fields) {
        if (fields == null || fields.length == 0) {
            return;
        }
        String[] kv = new String[fields.length - 1];
        System.arraycopy(fields, 1, kv, 0, kv.length);
        Log.w(TAG, java.util.Arrays.toString(fields));
        StatisticsBase.onNlogStatEvent(fields[0], kv);
    }
}
