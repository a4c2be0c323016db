package audio;

import android.util.Log;

/**
 * Log of the hybrid page layer.
 */
public class HybridLog {
    private static final String TAG = "Hybrid";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
