package network.cronet;

import android.util.Log;

/**
 * The network stack's own log lines.
 */
public final class KeyboardHelper {
    public static final String TAG = "zybnetwork";

    private KeyboardHelper() {
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
