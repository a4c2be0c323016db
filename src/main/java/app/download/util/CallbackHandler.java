package app.download.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that delivers the download events on one looper.
 */
public class CallbackHandler extends Handler {

    public CallbackHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public boolean postMessage(Message msg) {
        return sendMessage(msg);
    }

    public boolean postEmptyMessage(int what) {
        return sendEmptyMessage(what);
    }

    /** Drops every queued message and runnable; a token of null matches all of them. */
    public void removeAll(Object token) {
        removeCallbacksAndMessages(token);
    }
}
