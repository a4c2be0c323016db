/*
 * Forwards connectivity broadcasts to one live activity, dropping any other action and doing
 * nothing once the activity has been collected.
 */
package com.baidu.homework.livecommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.lang.ref.WeakReference;

/** Tells its activity when connectivity changes. */
public class NetChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Held weakly so registering the receiver does not keep the activity alive past its
     * destruction.
     */
    private final WeakReference<LiveBaseActivity> mActivity;

    public NetChangeBroadcastReceiver(LiveBaseActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LiveBaseActivity activity = mActivity.get();
        if (activity == null || intent == null
                || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // No intent data is passed on; onNetChange receives only the call itself.
        activity.onNetChange();
    }
}
