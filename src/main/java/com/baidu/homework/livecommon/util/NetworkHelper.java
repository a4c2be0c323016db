/*
 * Registers a per-activity connectivity receiver on the application and ties its removal to that
 * activity's destruction through lifecycle callbacks. Each call makes its own receiver and
 * callback pair, and until the activity is destroyed every real connectivity change reaches
 * notifyNetChange unless the activity is finishing.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Tells a live activity when the connection changes. The receiver lives on the application and is
 * removed when the activity is destroyed.
 */
public class NetworkHelper {

    /** Starts delivering connection changes to {@code activity}'s notifyNetChange. */
    public static void registerNetChangeListener(final Application application, LiveBaseActivity activity) {
        if (application == null || activity == null) {
            return;
        }
        // The receiver and the callbacks hold the activity only weakly, since both are held by the
        // application, which outlives it.
        final WeakReference<LiveBaseActivity> ref = new WeakReference<>(activity);
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            // The sticky broadcast delivered on registration is the current state, not a change.
            private boolean first = true;

            @Override
            public void onReceive(Context context, Intent intent) {
                // Registering for this sticky action replays the last connectivity broadcast at
                // once; skipping it means the activity is told only of changes made after
                // registration.
                if (first && isInitialStickyBroadcast()) {
                    first = false;
                    return;
                }
                first = false;
                LiveBaseActivity target = ref.get();
                // A finishing activity is not told, as it is about to be torn down.
                if (target != null && !target.isFinishing()) {
                    target.notifyNetChange();
                }
            }
        };
        application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Compared by identity with the tracked activity, so the destruction of any other
                // activity leaves the receiver in place.
                if (destroyed == ref.get()) {
                    try {
                        application.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException ignored) {
                        // already removed
                    }
                    // Removing the callback from inside itself ends the pair's link to the
                    // application, so nothing of it keeps running after the activity is gone.
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    /** Same as {@link #registerNetChangeListener}. */
    public static void init(Application application, LiveBaseActivity activity) {
        registerNetChangeListener(application, activity);
    }
}
