/*
 * Lets any screen close a given activity by broadcast, matching on the exact runtime class name,
 * so instances of other classes, subclasses included, stay open.
 */
package com.baidu.homework.livecommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Finishes its activity when a finish broadcast names the activity's class (the binary name that
 * LiveBaseActivity.finishActivityByClass sends). onBroadcastFinish runs before finish().
 */
public class ActivityFinishBroadcastReceiver extends BroadcastReceiver {

    /**
     * Weak so a registered receiver does not keep a destroyed activity in memory; once cleared,
     * every broadcast is ignored.
     */
    private final WeakReference<LiveBaseActivity> mActivity;

    public ActivityFinishBroadcastReceiver(LiveBaseActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LiveBaseActivity activity = mActivity.get();
        if (activity == null || intent == null
                || !LiveBaseActivity.BROADCAST_ACTION_ACTIVITY_FINISH.equals(intent.getAction())) {
            return;
        }
        String className = intent.getStringExtra(LiveBaseActivity.INPUT_FINISH_ACTIVITY_CLASSNAME);
        // The isFinishing check keeps a repeated broadcast from running onBroadcastFinish twice on
        // an activity that is already closing.
        if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
            activity.onBroadcastFinish();
            activity.finish();
        }
    }
}
