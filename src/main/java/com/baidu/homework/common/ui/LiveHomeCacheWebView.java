package com.baidu.homework.common.ui;

import android.content.Context;

import com.syronix.widget.CacheHybridWebView;

/**
 * The cached web view of a home tab's web page (the discovery tabs): a CacheHybridWebView that
 * the tab makes itself and names as its container.
 */
public class LiveHomeCacheWebView extends CacheHybridWebView {

    public LiveHomeCacheWebView(Context context) {
        super(context);
    }

    /** isX5Kit: the page runs in the X5 kernel where the device has it (not on Mi pads). */
    public LiveHomeCacheWebView(Context context, boolean isX5Kit) {
        super(context, isX5Kit);
    }
}
