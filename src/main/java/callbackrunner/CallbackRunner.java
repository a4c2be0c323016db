package callbackrunner;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.Callback2;

/**
 * Runs a callback on the main thread: at once when already there (run), or on its next turn
 * (post).
 */
public class CallbackRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void run(final Callback2 callback) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call(callback);
        } else {
            post(callback);
        }
    }

    public static void post(final Callback2 callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                call(callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void call(Callback2 callback) {
        callback.callback(null);
    }
}
