/*
 * Shows a custom error view for a live hybrid page. The error layout is inflated once in the
 * constructor. init() builds a NoNetSwitchListViewUtil from that view, the controller's root
 * container, the refresh button and the caller's reload listener. The remaining overrides run the
 * PatchProxy check and otherwise delegate to DefaultLoadingProvider unchanged. bind() must come
 * before init(), because init() reads mHybridController.
 */
package com.baidu.homework.activity.live.web.provider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.homework.belvozo.util.NoNetSwitchListViewUtil;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.page.provider.DefaultLoadingProvider;

import app.router.HybridController;
import app.context.BelvoZoManager;

public class LiveErrorViewProvider extends DefaultLoadingProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity hostActivity;
    private View loadingView;
    private Button refreshButton;
    /**
     * Supplied by the caller and run when the refresh button inside the error layout is tapped.
     */
    private View.OnClickListener reloadListener;
    private View rootView;

    public LiveErrorViewProvider(Activity hostActivity, View webViewRootView, View.OnClickListener onClickListener) {
        // Inflated with no parent, so the view is not attached anywhere until the switch utility
        // built in init() places it.
        this.loadingView = View.inflate(hostActivity, R.layout.live_container_new_error_view, null);
        this.refreshButton = (Button) this.loadingView.findViewById(R.id.btn_refresh);
        this.reloadListener = onClickListener;
        this.rootView = webViewRootView;
        this.hostActivity = hostActivity;
    }

    @Override // com.syronix.page.provider.DefaultLoadingProvider
    public void bind(HybridController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 3394, new Class[]{HybridController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the controller in the superclass; init() needs it afterwards.
        super.bind(controller);
    }

    @Override // com.syronix.page.provider.DefaultLoadingProvider
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires bind() to have set mHybridController. The refresh button runs the listener
        // passed in, and debug mode comes from BelvoZoManager.
        ViewGroup parent = this.mHybridController.getRootContainer();
        // Replaces switchListViewUtil from the superclass, so later show calls in
        // DefaultLoadingProvider act on this utility.
        this.switchListViewUtil = new NoNetSwitchListViewUtil(this.hostActivity, parent, this.loadingView, this.refreshButton, this.reloadListener, BelvoZoManager.isDebugMode());
    }

    @Override // com.syronix.page.provider.DefaultLoadingProvider
    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This override and the two below add only the PatchProxy early return.
        super.showLoadingView();
    }

    @Override // com.syronix.page.provider.DefaultLoadingProvider
    public void showMainView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3397, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.showMainView();
    }

    @Override // com.syronix.page.provider.DefaultLoadingProvider
    public void showNoNetworkView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3398, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.showNoNetworkView();
    }
}
