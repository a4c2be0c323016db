package com.syronix.airclass.services.apm;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Map;
import java.util.WeakHashMap;

import logging.Logger;

/**
 * Page performance monitoring: notes when each screen is created and, when it is destroyed, logs
 * how long it lived.
 */
@Route(path = "/airclass/service/apm")
public class APMActivityServiceImpl implements IAPMActivityService {
    private static final Logger LOG = new Logger("APMActivity", true);
    private final Map<Activity, Long> created = new WeakHashMap<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void onCreate(Activity activity) {
        if (activity != null) {
            created.put(activity, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public synchronized void onDestory(Activity activity) {
        Long start = activity == null ? null : created.remove(activity);
        if (start != null) {
            LOG.i("onDestory", activity.getClass().getSimpleName(), "lived ms", SystemClock.elapsedRealtime() - start);
        }
    }
}
