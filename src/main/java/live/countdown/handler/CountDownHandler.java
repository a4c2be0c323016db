/*
 * Android Handler that turns a message whose what is 502 into a CountDownCallback.onTimeUp call,
 * but only while its activity is still reachable and not finishing. The activity is held through a
 * WeakReference, so a queued message does not keep it in memory. After clearCallback, later
 * messages pass the checks but call nothing.
 */
package live.countdown.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import logging.Logger;

public class CountDownHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger playVideoTag = new Logger("playVideo", true);
    private WeakReference<Activity> activityRef;
    private CountDownCallback callback;

    public CountDownHandler(Activity activity, CountDownCallback callback) {
        super();
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    public void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // When a hot patch covers this method, PatchProxy runs it and the normal body is skipped.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13957, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        super.handleMessage(msg);
        // A collected or finishing activity makes the message a no-op, so no callback runs against
        // a closed screen.
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (msg.what == 502) {
                playVideoTag.i("", "handler延时任务执行");
                if (callback != null) {
                    callback.onTimeUp();
                }
            }
        }
    }
}
