/*
 * Maps the system's screen-off and screen-on broadcasts to one boolean callback on a live activity
 * and ignores everything else.
 */
package com.baidu.homework.livecommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.lang.ref.WeakReference;

/** Tells its activity when the screen goes off (false) or on (true). */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    /**
     * Weak so the receiver never prolongs the activity's life; a cleared reference makes onReceive
     * return early.
     */
    private final WeakReference<LiveBaseActivity> mActivity;

    public ScreenBroadcastReceiver(LiveBaseActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LiveBaseActivity activity = mActivity.get();
        if (activity == null || intent == null) {
            return;
        }
        // Any action other than these two falls through both checks and makes no call.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            activity.onScreenEvent(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            activity.onScreenEvent(true);
        }
    }
}
