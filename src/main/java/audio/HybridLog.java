package audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import action.ActionRegistry;

/**
 * Short messages of the web and debug pages: toast shows one to the user on the main thread,
 * log writes one to the log.
 */
public class HybridLog {

    private static final String TAG = "HybridLog";

    public static void toast(final String message) {
        final Context context = ActionRegistry.getInstance().getContext();
        if (context == null) {
            Log.w(TAG, "toast without context: " + message);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
