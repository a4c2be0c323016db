/*
 * Base class for web-page providers. bind copies the controller and its params, activity and web
 * view into public fields for subclasses to use. init and unbind do nothing here. Subclass code
 * that reads these fields needs bind to have run first, because the fields stay null until then.
 */
package com.syronix.page.provider;

import android.app.Activity;

import app.web.uri.HybridParamsInfo;
import app.router.HybridController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.CacheHybridWebView;

public abstract class AbstractWebProvider implements WebProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HybridController mHybridController;
    public HybridParamsInfo hybridParamsInfo;
    public Activity activity;
    public CacheHybridWebView webView;

    @Override
    public void init() {
    }

    @Override
    public void bind(HybridController hybridController) {
        // When a Robust patch is installed for this method, the patch runs instead and the field
        // caching below is skipped.
        if (PatchProxy.proxy(new Object[]{hybridController}, this, changeQuickRedirect, false, 26001, new Class[]{HybridController.class}, Void.TYPE).isSupported) {
            return;
        }
        mHybridController = hybridController;
        hybridParamsInfo = mHybridController.getHybridParamsInfo();
        activity = mHybridController.getActivity();
        webView = mHybridController.getWebView();
    }

    @Override
    public void unbind() {
    }
}
