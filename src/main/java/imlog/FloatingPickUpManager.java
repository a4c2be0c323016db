package imlog;

import android.util.Log;

/** The long connection's log. */
public final class FloatingPickUpManager {
    private static final String TAG = "ImLog";

    private FloatingPickUpManager() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String where, String msg) {
        Log.w(TAG, where + ": " + msg);
    }
}
