package com.dradenor.nlog.statistics;

import com.baidu.homework.common.statistics.StatisticsBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named statistics event that gathers fields over a page's life (e.g. "CAMERA_BACK" with
 * focusFailed, nosd). Each field put reports the event with every field gathered so far, so the
 * last report carries the whole picture.
 */
public class StatTracker {

    private static final Map<String, StatTracker> TRACKERS = new LinkedHashMap<>();

    private final String event;
    private final Map<String, String> fields = new LinkedHashMap<>();

    private StatTracker(String event) {
        this.event = event;
    }

    /** The tracker of the event, made on first use and shared afterwards. */
    public static synchronized StatTracker getTracker(String event) {
        StatTracker tracker = TRACKERS.get(event);
        if (tracker == null) {
            tracker = new StatTracker(event);
            TRACKERS.put(event, tracker);
        }
        return tracker;
    }

    /** Sets a field (a later put of the same key replaces it) and reports the event. */
    public StatTracker put(String key, Object value) {
        String[] kv;
        synchronized (this) {
            fields.put(key, String.valueOf(value));
            kv = new String[fields.size() * 2];
            int i = 0;
            for (Map.Entry<String, String> e : fields.entrySet()) {
                kv[i++] = e.getKey();
                kv[i++] = e.getValue();
            }
        }
        StatisticsBase.onNlogStatEvent(event, kv);
        return this;
    }
}
