package com.baidu.homework.common.statistics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.util.Log;

import com.dradenor.privacy.ContextHolder;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The app's event statistics ("nlog"). An event is a name with key/value pairs; each one is
 * written to the log.
 */
public class StatisticsBase {

    private static final String TAG = "StatisticsBase";

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;
        public final long time;

        Event(String name, Map<String, String> params, long time) {
            this.name = name;
            this.params = params;
            this.time = time;
        }

        @Override
        public String toString() {
            return name + params;
        }
    }

    private static final Map<Object, Long> PAGE_START = new IdentityHashMap<>();
    private static final Random RANDOM = new Random();

    /** Records an event; {@code kv} holds alternating keys and values (an odd last key is dropped). */
    public static void onNlogStatEvent(String event, String... kv) {
        if (event == null || event.isEmpty()) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (kv != null) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (kv[i] != null) {
                    params.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
                }
            }
        }
        Event e = new Event(event, params, System.currentTimeMillis());
        Log.d(TAG, e.toString());
    }

    /** Records the event for {@code percent} of the calls (0-100), chosen at random. */
    public static void onNlogStatEvent(String event, int percent, String... kv) {
        if (percent <= 0) {
            return;
        }
        if (percent >= 100 || RANDOM.nextInt(100) < percent) {
            onNlogStatEvent(event, kv);
        }
    }

    /** A click, recorded as an event with the click's code. */
    public static void onNlogClkEvent(String code) {
        onNlogStatEvent("CLICK", "code", code);
    }

    /** Performance events (download speed and the like) are recorded only in debuggable builds. */
    public static boolean enablePerformanceLog() {
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A page came to the front; its time on screen is recorded on {@link #onPause}. */
    public static void onResume(Object page) {
        if (page == null) {
            return;
        }
        synchronized (PAGE_START) {
            PAGE_START.put(page, SystemClock.elapsedRealtime());
        }
    }

    public static void onPause(Object page) {
        if (page == null) {
            return;
        }
        Long start;
        synchronized (PAGE_START) {
            start = PAGE_START.remove(page);
        }
        if (start != null) {
            onNlogStatEvent("PAGE_STAY", "page", page.getClass().getSimpleName(),
                    "duration", String.valueOf(SystemClock.elapsedRealtime() - start));
        }
    }
}
