/*
 * A live hybrid activity that detects Home presses through the close-system-dialogs broadcast and
 * reports leaving the page to a single statically registered callback. The receiver is registered
 * in onCreate and unregistered in onDestroy. It holds the activity weakly and casts it back to
 * call the private handlers. onResume and onPause turn the callback's testing flag on and off.
 * onStop reports leaving when the app is no longer foreground and no Home press was seen since the
 * last resume.
 */
package com.baidu.homework.activity.live.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.homework.livecommon.util.ActivityUtils;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.app.ApplicationService;

import java.lang.ref.WeakReference;

import logging.Logger;

public class ProcessLiveCacheHybridActivity extends LiveCacheHybridActivity {
    /**
     * callbackRef 用来存储回调实例
     */
    private static WeakReference<HomeKeyCallback> callbackRef;

    public static class CallbackRegistry {
        public static void setCallback(HomeKeyCallback callback) {
            // Each call replaces the previous callback, and only the latest one is notified.
            callbackRef = new WeakReference<>(callback);
        }
    }

    public interface HomeKeyCallback {
        void onTestHomeKey();
        void setIntesting(boolean isTesting);
    }

    private HomeKeyBroadcastReceiver homeKeyReceiver;
    /**
     * Set by a Home press and cleared in onResume, so onStop does not notify a second time for an
     * exit already reported by the Home handler.
     */
    private boolean homeKeyPressed=false;

    private static Logger logger = new Logger("ClassPractice", true);

    public static class HomeKeyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Held weakly so the receiver does not keep a destroyed activity alive.
         */
        WeakReference<Activity> activityRef;

        public HomeKeyBroadcastReceiver(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = activityRef.get();
            // Broadcasts that arrive after the activity is collected or while it is finishing are
            // dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            handleSystemDialogIntent(activity, intent);
        }

        private void handleSystemDialogIntent(Activity activity, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if (!TextUtils.isEmpty(reason)) {
                    // The reason extra separates a Home press ("homekey") from the recent-apps key
                    // ("recentapps"), and other reasons are ignored. The cast relies on the
                    // receiver having been built with this activity class.
                    if (reason.equals("homekey")) {
                        ((ProcessLiveCacheHybridActivity) activity).onHomeKeyEnent();
                    } else if (reason.equals("recentapps")) {
                        ((ProcessLiveCacheHybridActivity) activity).onLongHomeKeyEvent();
                    }
                }
            }
        }
    }

    /**
     * Unregister failures, such as a receiver that was never registered, are logged instead of
     * thrown.
     */
    public static void removeListener(Activity activity, BroadcastReceiver receiver) {
        if (receiver != null && activity != null) {
            try {
                activity.unregisterReceiver(receiver);
                LogcatHelper.e(activity.getClass().getSimpleName() + "removeListener activity = [" + activity + "], receiver = [" + receiver + "]");
            } catch (Exception e) {
                LogcatHelper.e(e.getMessage(), e);
            }
        }
    }

    public static void registerListener(Activity activity, BroadcastReceiver receiver, IntentFilter intentFilter) {
        // This check only controls the log line. Registration below is guarded separately by the
        // availability check and the catch.
        if (receiver != null && activity != null && intentFilter != null) {
            LogcatHelper.e(activity.getClass().getSimpleName() + ".addListener activity = [" + activity + "], receiver = [" + receiver + "], filter = [" + intentFilter + "]");
        }

        try {
            if (!ActivityUtils.isActivityUnavailable(activity)) {
                activity.registerReceiver(receiver, intentFilter, 4);
            }
        } catch (Exception e) {
            LogcatHelper.e(e.getMessage(), e);
        }
    }

    private void registerHomeKeyReceiver(Activity activity) {
        // The null guard keeps one receiver per activity, so a repeated call does not register
        // twice.
        if (homeKeyReceiver == null) {
            try {
                homeKeyReceiver = new HomeKeyBroadcastReceiver(activity);
                IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerListener(activity, homeKeyReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after the parent's teardown, then cleared so a second call does nothing.
        if (homeKeyReceiver != null) {
            try {
                removeListener(this, homeKeyReceiver);
                homeKeyReceiver = null;
            } catch (Exception ignored) {
            }
        }
    }


    private void onHomeKeyEnent() {
        logger.e("onHomeKeyEvent", "点击了Home键");
        // The flag is set before notifying, so the onStop that follows the Home exit skips its own
        // notification.
        homeKeyPressed = true;
        if(callbackRef!=null){
            HomeKeyCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onTestHomeKey();
            }
        }
    }

    /**
     * Recent-apps presses do nothing here and set no flag. An exit that way is reported by onStop
     * instead, once the app is no longer foreground.
     */
    private void onLongHomeKeyEvent() {
    }

    @Override
    public void onResume() {
        // Reset before the parent's resume so the next exit is detected afresh.
        homeKeyPressed=false;
        super.onResume();
        logger.e("onResume", "onResume");
        if(callbackRef!=null){
            HomeKeyCallback callback = callbackRef.get();
            if (callback != null) {
                // Testing is on only between resume and pause, and onPause switches it off again.
                callback.setIntesting(true);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        logger.e("onPause", "onPause");

        if(callbackRef!=null){
            HomeKeyCallback callback = callbackRef.get();
            if (callback != null) {
                callback.setIntesting(false);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        boolean appInForground = ServiceProvider.get(ApplicationService.class).isAppInForground();
        if (!appInForground) {
            logger.e("onstop", "当前页面不在前台了，需要做停留处理");
        }

        // Notifies only when the app has left the foreground and no Home press was already
        // reported. For example, Home followed by onStop notifies once, from the Home handler.
        if(callbackRef!=null &&!appInForground && !homeKeyPressed){
            logger.e("onstop", "非home键的onstop处理");
            HomeKeyCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onTestHomeKey();
            }
        }
    }

}
