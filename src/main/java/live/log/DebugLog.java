package live.log;

import android.util.Log;

/**
 * One-line debug log of the live download pages.
 */
public final class DebugLog {
    private static final String TAG = "LiveDebug";

    private DebugLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }
}
