package com.baidu.homework.livecommon.util;

import android.os.SystemClock;

import com.baidu.homework.common.statistics.StatisticsBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a page stays open: a start and an end with the same key (the page's
 * toString()) record one "PAGE_DURATION" event with the page and its milliseconds. An end without
 * a start records nothing.
 */
public class PageStatManager {

    private static final PageStatManager INSTANCE = new PageStatManager();

    private final Map<String, Long> started = new HashMap<>();

    public static PageStatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageStart(String page) {
        if (page != null) {
            started.put(page, SystemClock.elapsedRealtime());
        }
    }

    /** Returns the page's milliseconds, or -1 when it was not started. */
    public long onPageEnd(String page) {
        Long start;
        synchronized (this) {
            start = page == null ? null : started.remove(page);
        }
        if (start == null) {
            return -1;
        }
        long duration = SystemClock.elapsedRealtime() - start;
        StatisticsBase.onNlogStatEvent("PAGE_DURATION", "page", page, "duration", String.valueOf(duration));
        return duration;
    }

    public void recordPageStart(String page) {
        onPageStart(page);
    }

    public void recordPageEnd(String page) {
        onPageEnd(page);
    }

    public void startRecord(String page) {
        onPageStart(page);
    }

    public long endRecord(String page) {
        return onPageEnd(page);
    }
}
