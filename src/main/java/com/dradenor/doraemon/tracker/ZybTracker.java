package com.dradenor.doraemon.tracker;

import com.dradenor.doraemon.tracker.config.EventConfiguration;

import java.util.IdentityHashMap;
import java.util.Map;

import logging.Logger;

/**
 * Page-view tracking: a page (a fragment of a tab) reports when it comes into view and when it
 * leaves it; the tracker keeps the pages in view and logs how long each one stayed.
 */
public final class ZybTracker {
    public static final ZybTracker INSTANCE = new ZybTracker();

    private static final Logger log = new Logger("ZybTracker", true);

    private final Map<Object, Long> visibleSince = new IdentityHashMap<>();

    private ZybTracker() {
    }

    public synchronized void addTrackerOnFragmentVisible(EventConfiguration config, boolean visible) {
        if (config == null) {
            return;
        }
        Object page = config.getFragment() != null ? config.getFragment() : config.getActivity();
        if (page == null) {
            return;
        }
        if (visible) {
            if (!visibleSince.containsKey(page)) {
                visibleSince.put(page, System.currentTimeMillis());
                log.i("pageIn", config.getPageName());
            }
        } else {
            Long since = visibleSince.remove(page);
            if (since != null) {
                log.i("pageOut", config.getPageName() + " " + (System.currentTimeMillis() - since) + "ms");
            }
        }
    }

    /** Whether the page of this configuration is in view. */
    public synchronized boolean isVisible(EventConfiguration config) {
        Object page = config.getFragment() != null ? config.getFragment() : config.getActivity();
        return page != null && visibleSince.containsKey(page);
    }
}
