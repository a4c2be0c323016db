package com.syronix.common;

import storage.CacheStore;

/**
 * Values one screen leaves for the next ones (such as the chosen video and audio play rates,
 * "videoRate" and "audioRate"), kept in the app cache until removed, e.g. at logout.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /** Forgets the value kept under {@code key}. */
    public static void remove(String key) {
        if (key == null) {
            return;
        }
        CacheStore.remove(key);
    }
}
