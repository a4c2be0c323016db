package com.syronix.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.syronix.plugin.model.AlriLixData;
import com.syronix.widget.CacheHybridWebView;

/** One H5 page shown by {@link AlriLixController}: where it is, what opened it and its state. */
public class AlriLixConfig {
    public String url;
    public int id = -1;
    public AlriLixData lcsModel;
    public Activity activity;
    /** The layer the page's container sits in. */
    public ViewGroup contentView;
    /** The page's own container inside {@link #contentView} (RelativeLayout params). */
    public ViewGroup webContainer;
    public CacheHybridWebView webView;
    public boolean onPageFinished;
    public boolean onBackgroundShowing;
}
