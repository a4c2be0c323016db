/*
 * Builds intents for the home screen and forwards tab-page events as event-bus posts; the handlers
 * ignore their activity argument. init registers IndexWatcher on the application. Only that
 * watcher sets indexCreated, so isIndexCreated stays false when init never ran with an application
 * context.
 */
package com.syronix.airclass.serviceimpl.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.spi.service.index.IndexService;

import eventbus.EventBusHelper;
import eventbus.EventMessage;

/**
 * The home screen is IndexActivity. Tab pages report page changes and scrolling here; both go to
 * the home screen over the event bus (ids {@link #EVENT_PAGE_CHANGE} and
 * {@link #EVENT_SLIDE_TO_TOP}; the latter carries the tab's position while it is away from its top,
 * -1 once it is back there).
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/index/indexserviceimpl")
public class IndexServiceImpl implements IndexService {
    static final String INDEX_CLASS = "com.baidu.homework.activity.index.IndexActivity";
    /** Extra naming the tab the home screen opens on. */
    public static final String EXTRA_TAB = "INPUT_TAB";
    public static final String TAB_LIVE = "live";
    public static final int EVENT_PAGE_CHANGE = 10002;
    public static final int EVENT_SLIDE_TO_TOP = 10003;

    /**
     * Static so that any instance answers the same. Volatile so that a read from any thread sees
     * the watcher's last write.
     */
    private static volatile boolean indexCreated;

    @Override
    public void init(Context context) {
        // Only an Application can take activity lifecycle callbacks; any other application context
        // leaves the watcher unregistered.
        if (context != null && context.getApplicationContext() instanceof android.app.Application) {
            ((android.app.Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new IndexWatcher());
        }
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, INDEX_CLASS);
        // CLEAR_TOP with SINGLE_TOP brings an existing home screen forward, closes the screens
        // above it and hands it the intent, instead of stacking a second home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting a screen from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public Intent createLiveIntent(Context context) {
        return createIntent(context).putExtra(EXTRA_TAB, TAB_LIVE);
    }

    @Override
    public boolean isIndexCreated() {
        return indexCreated;
    }

    @Override
    public void handlePageChange(Activity activity, int position) {
        EventBusHelper.post(new EventMessage<>(EVENT_PAGE_CHANGE, position));
    }

    @Override
    public void handleSlideToTop(Activity activity, boolean canScroll, int position) {
        // For example, canScroll true at tab 2 posts 2, and canScroll false posts -1 whatever the
        // position.
        EventBusHelper.post(new EventMessage<>(EVENT_SLIDE_TO_TOP, canScroll ? position : -1));
    }

    /** Notes whether a home screen exists. */
    private static final class IndexWatcher implements android.app.Application.ActivityLifecycleCallbacks {
        /**
         * Counts the home screens that are alive, since more than one can exist, so the flag drops
         * only when the last one is destroyed.
         */
        private int count;

        private static boolean isIndex(Activity a) {
            return INDEX_CLASS.equals(a.getClass().getName());
        }

        @Override
        public void onActivityCreated(Activity a, android.os.Bundle b) {
            if (isIndex(a)) {
                count++;
                indexCreated = true;
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // Two creations and one destruction leave count 1 and the flag true. Clamping to 0
            // keeps an extra destroy, such as one for a screen created before registration, from
            // driving the count negative.
            if (isIndex(a) && --count <= 0) {
                count = 0;
                indexCreated = false;
            }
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
        public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) {
        }
    }
}
