/*
 * Chooses and drives the loading view of a live hybrid page according to
 * LiveWebParams.loadingType. init() casts the shared hybridParamsInfo to LiveWebParams and
 * installs switchListViewUtil. Type 0 uses a plain SwitchListViewUtil; types 1 to 3 use an
 * animated LoadingSwitchView with an optional back button. Other types install nothing. Retry taps
 * reload the web view and then call onRequestReload(). closePrimarySwitchView() and unbind() act
 * only when init() found parameters and the installed view is a LoadingSwitchView.
 */
package com.baidu.homework.activity.live.web.provider;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.baidu.homework.activity.live.web.LiveWebParams;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.belvozo.util.LoadingSwitchView;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.page.provider.DefaultLoadingProvider;

import app.router.HybridController;

public class LiveLoadingProvider extends DefaultLoadingProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init() and null before it runs or when the page has no parameters. In that case
     * closePrimarySwitchView() and unbind() skip their extra work.
     */
    private LiveWebParams mLiveHybridParamsInfo;

    @Override // com.syronix.page.provider.DefaultLoadingProvider
    public void bind(HybridController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 3386, new Class[]{HybridController.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(controller);
    }

    public void closePrimarySwitchView() {
        // The instanceof check makes the cast below safe, even if the loading type and the
        // installed view ever disagree.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3388, new Class[0], Void.TYPE).isSupported || this.mLiveHybridParamsInfo == null || !(this.switchListViewUtil instanceof LoadingSwitchView)) {
            return;
        }
        int loadingType = this.mLiveHybridParamsInfo.loadingType;
        // Only the animated types 1, 2 and 3 stop the animation and switch to the page content;
        // type 0 is left as it is.
        if (loadingType == 1 || loadingType == 2 || loadingType == 3) {
            ((LoadingSwitchView) this.switchListViewUtil).hideLoadingAnimation();
            showMainView();
        }
    }

    @Override // com.syronix.page.provider.DefaultLoadingProvider
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3387, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hybridParamsInfo must be a LiveWebParams or null; any other subclass makes this cast
        // throw ClassCastException.
        LiveWebParams liveWebParams = (LiveWebParams) this.hybridParamsInfo;
        this.mLiveHybridParamsInfo = liveWebParams;
        if (liveWebParams == null) {
            return;
        }
        ViewGroup parent = this.mHybridController.getRootContainer();
        int loadingType = this.mLiveHybridParamsInfo.loadingType;
        // Both branches anchor the loading view on webview_root_layout inside the controller's
        // root container. A type outside 0 to 3 leaves switchListViewUtil unchanged.
        if (loadingType == 0) {
            this.switchListViewUtil = new SwitchListViewUtil(this.activity, parent.findViewById(R.id.webview_root_layout), new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3390, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The reload starts first, then onRequestReload() lets subclasses react.
                    // Subclasses that override it must call super because of @CallSuper.
                    LiveLoadingProvider.this.webView.reload();
                    LiveLoadingProvider.this.onRequestReload();
                }
            });
        } else if (loadingType == 1 || loadingType == 2 || loadingType == 3) {
            // The loading type is passed on, so LoadingSwitchView can vary its animation among
            // types 1 to 3.
            LoadingSwitchView loadingSwitchView = new LoadingSwitchView(this.activity, this.mLiveHybridParamsInfo.loadingType, parent.findViewById(R.id.webview_root_layout), new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3391, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LiveLoadingProvider.this.webView.reload();
                    LiveLoadingProvider.this.onRequestReload();
                }
            });
            this.switchListViewUtil = loadingSwitchView;
            // A back button is shown only when the page has no title bar. For example,
            // isShowTitleBar false passes true here.
            loadingSwitchView.setBackButton(!this.mLiveHybridParamsInfo.isShowTitleBar, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3392, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ((LoadingSwitchView) LiveLoadingProvider.this.switchListViewUtil).release();
                    if (LiveLoadingProvider.this.activity == null || LiveLoadingProvider.this.activity.isFinishing()) {
                        return;
                    }
                    LiveLoadingProvider.this.activity.finish();
                }
            });
        }
    }

    @Override // com.syronix.page.provider.DefaultLoadingProvider
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3389, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.unbind();
        // Only type 1 is released here. Types 2 and 3 are released only through the back button.
        if (this.mLiveHybridParamsInfo == null || this.mLiveHybridParamsInfo.loadingType != 1 || !(this.switchListViewUtil instanceof LoadingSwitchView)) {
            return;
        }
        ((LoadingSwitchView) this.switchListViewUtil).release();
    }

    /**
     * Empty hook run after every retry tap.
     */
    @CallSuper
    public void onRequestReload() {
    }
}
