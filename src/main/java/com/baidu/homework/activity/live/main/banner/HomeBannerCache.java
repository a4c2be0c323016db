/*
 * Keeps one BannerViewPager per process and replaces it when a different non-null context asks for
 * it. clear pauses it and drops the reference, so the next request builds a new one.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;

/**
 * 首页 banner 的翻页控件只建一个：页面重建时拿回同一个（先从旧父布局上摘下），保留当前页和轮播状态。
 */
public final class HomeBannerCache {
    private static BannerViewPager banner;

    private HomeBannerCache() {
    }

    public static synchronized BannerViewPager getBanner(Context context) {
        if (banner == null || banner.getContext() != context && context != null) {
            banner = new BannerViewPager(context);
        }
        return banner;
    }

    public static synchronized void clear() {
        if (banner != null) {
            banner.pause();
        }
        banner = null;
    }
}
