/*
 * Switches the page container between loading, no-network, error-retry and main views through a
 * SwitchListViewUtil that init creates. bind only delegates to the base class, which stores the
 * controller, activity and web view. bind must therefore run before init, because init reads
 * mHybridController and activity. Every show method checks the util, so calls made before init do
 * nothing. The click listener given to the util reloads the web view.
 */
package com.syronix.page.provider;

import android.view.View;
import android.view.ViewGroup;

import app.router.HybridController;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultLoadingProvider extends AbstractWebProvider implements LoadingProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until init runs. showView and showCustomLoadingView check it, so show calls made
     * before init are silently dropped.
     */
    protected SwitchListViewUtil switchListViewUtil;

    @Override
    public void bind(HybridController hybridController) {
        // If a Robust patch claims this method, it replaces the body, and super.bind is not
        // called.
        if (PatchProxy.proxy(new Object[]{hybridController}, this, changeQuickRedirect, false, 26005, new Class[]{HybridController.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(hybridController);
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // mHybridController is set only by bind, so calling init before bind throws a
        // NullPointerException here.
        ViewGroup containerView = mHybridController.getContainerView();
        switchListViewUtil = new SwitchListViewUtil(activity, containerView, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26013, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads the outer provider's webView field at click time, so the reload targets
                // whichever web view was stored by the latest bind.
                webView.reload();
            }
        });
    }

    /**
     * Leaves the util and the stored fields in place; nothing is released on unbind.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void showLoadingErrorRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showView(SwitchListViewUtil.ViewType.LOADING_ERROR_RETRY);
    }

    @Override
    public void showNoNetworkView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW);
    }

    @Override
    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showView(SwitchListViewUtil.ViewType.LOADING_VIEW);
    }

    @Override
    public void showMainView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
    }

    @Override
    public void showCustomLoadingView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26011, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the util's two-argument showView to fill the LOADING_VIEW slot with the caller's
        // view. Like showView, it is a no-op before init.
        if (switchListViewUtil != null) {
            switchListViewUtil.showView(SwitchListViewUtil.ViewType.LOADING_VIEW, view);
        }
    }

    /**
     * All four fixed-view show methods route here, so the null guard covers every one of them.
     */
    public void showView(SwitchListViewUtil.ViewType viewType) {
        if (PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 26012, new Class[]{SwitchListViewUtil.ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (switchListViewUtil != null) {
            switchListViewUtil.showView(viewType);
        }
    }
}
