package com.baidu.homework.livecommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Tells its activity about presses of the home key (the system closes its dialogs with reason
 * "homekey") and long presses / the recent-apps key (reason "recentapps"). A home press also
 * sets the activity's isHomeClick.
 */
public class HomeKeyEventBroadcastReceiver extends BroadcastReceiver {

    private final WeakReference<LiveBaseActivity> mActivity;

    public HomeKeyEventBroadcastReceiver(LiveBaseActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LiveBaseActivity activity = mActivity.get();
        if (activity == null || intent == null
                || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(LiveBaseActivity.SYSTEM_REASON);
        if (LiveBaseActivity.SYSTEM_HOME_KEY.equals(reason)) {
            activity.isHomeClick = true;
            activity.onHomeKeyEnent();
        } else if (LiveBaseActivity.SYSTEM_HOME_KEY_LONG.equals(reason)) {
            activity.onLongHomeKeyEvent();
        }
    }
}
