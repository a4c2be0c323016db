package com.baidu.homework.livecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its activity weakly, so queued messages never keep a closed
 * page alive. Messages go to the activity's handleMessage while the activity is alive and not
 * finishing; otherwise they are dropped.
 */
public class SafeHandler extends Handler {

    private final WeakReference<LiveBaseActivity> mActivity;

    public SafeHandler(LiveBaseActivity activity) {
        super(Looper.getMainLooper());
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        LiveBaseActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.handleMessage(msg);
    }
}
