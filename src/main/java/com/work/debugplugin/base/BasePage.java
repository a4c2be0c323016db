package com.work.debugplugin.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.work.debugplugin.R;

/**
 * A page of the debug panel. Its view is built on the first getView call (so setters called
 * before that are seen), by whichever build hook the page overrides, in this order:
 * onCreateView, createView, initView. The page is stored on its root view so that an InfoPage
 * holding only the view can reach the page again.
 */
public class BasePage {

    protected Activity activity;

    protected ViewGroup rootView;

    private boolean building;

    public BasePage(Activity activity) {
        this.activity = activity;
    }

    // ---- build hooks ----

    public void onCreateView() {
    }

    public void createView() {
    }

    public void initView() {
        initViews();
    }

    public void initViews() {
    }

    private void ensureView() {
        if (rootView == null && !building) {
            building = true;
            try {
                onCreateView();
                if (rootView == null) {
                    createView();
                }
                initView();
            } finally {
                building = false;
            }
        }
        if (rootView != null) {
            rootView.setTag(R.id.debug_plugin_page_owner, this);
        }
    }

    /**
     * The page's root view, built on first use.
     */
    public View getView() {
        ensureView();
        return rootView;
    }

    public View getPageView() {
        return getView();
    }

    public View getContent() {
        return getView();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * The page that built the given view, or null when the view does not belong to a page.
     */
    public static BasePage of(View view) {
        if (view == null) {
            return null;
        }
        Object owner = view.getTag(R.id.debug_plugin_page_owner);
        return owner instanceof BasePage ? (BasePage) owner : null;
    }

    // ---- state ----

    /**
     * True while the page's view is attached and shown on screen.
     */
    public boolean isVisible() {
        return rootView != null && rootView.isShown();
    }

    public boolean isPageVisible() {
        return isVisible();
    }

    public boolean isAtBottom() {
        return isVisible();
    }

    public boolean isAttached() {
        return rootView != null && rootView.getParent() != null;
    }

    // ---- tear-down hooks ----

    public void onDetach() {
    }

    public void onDestroy() {
    }

    protected void onRelease() {
    }

    protected void dismiss() {
    }

    /**
     * Runs every tear-down hook once: the page drops its observers and listeners.
     */
    public void destroy() {
        onDetach();
        onDestroy();
        onRelease();
        dismiss();
    }

    public void release() {
        destroy();
    }
}
