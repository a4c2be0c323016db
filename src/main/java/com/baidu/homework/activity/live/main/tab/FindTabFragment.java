/*
 * Shows one hybrid web page inside a tab of the main screen and keeps it in step with login and
 * visibility. newInstanceFromUrl parses the page URL into a HybridParamsInfo and stores it with
 * the tab name as fragment arguments. onCreate reads them back for statistics and logging and
 * registers for events. initView passes the same arguments to initWebView through loadPage, and
 * createWebView builds the LiveHomeCacheWebView the base class uses, keeping it in webView for
 * releaseWebView. The error view from createProviderFactory calls back through
 * RefreshClickListener, which loads the page when onCreate found no URL and reloads it otherwise.
 * Most methods first offer the call to changeQuickRedirect through PatchProxy and run their own
 * body only when it is declined.
 */
package com.baidu.homework.activity.live.main.tab;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.web.provider.LiveErrorViewProvider;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.LiveHomeCacheWebView;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.belvozo.base.LiveBaseCacheHybridFragment;
import com.baidu.homework.belvozo.util.FragmentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.syronix.arc.gate.Arc;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.ProviderManager;
import com.syronix.page.provider.ShareController;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.doraemon.tracker.ZybTracker;
import com.dradenor.doraemon.tracker.config.EventConfiguration;

import java.lang.ref.WeakReference;

import app.context.BelvoZoManager;

import app.web.uri.HybridParamsInfo;

import eventbus.EventBusHelper;

import eventbus.Subscribe;

import loginevent.LoginStatusEvent;

import stat.StatLogger;

/**
 * Descripttion: 发现
 *
 **/
public class FindTabFragment extends LiveBaseCacheHybridFragment {
    /**
     * Hosts one hybrid web page of the find tab. newInstanceFromUrl supplies the page URL and tab name
     * as arguments, and onCreate reads them back.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 日志TAG
     */
    private String logTag = "ParentFindTabFragment";

    /**
     * Stays empty unless onCreate found a hybridInfo argument; the refresh listener uses this
     * emptiness to choose between loadPage and reload.
     */
    private String pageUrl = "";    //当前当前子页面链接

    /**
     * Can become null when the arguments carry hybridInfo but no tab_name, since Bundle.getString
     * returns null for a missing key; onCreate calls equals on the constants, so that case does
     * not throw.
     */
    private String tabName = "";    //当前当前子页面的名字

    /**
     * Assigned only in createWebView and null before that, which releaseWebView checks.
     */
    LiveHomeCacheWebView webView;   //页面的webview

    /**
     * Built once per fragment and handed to the error view, which holds the fragment only through
     * the listener's weak reference.
     */
    private final RefreshClickListener clickListener = new RefreshClickListener(this);

    private boolean isNotMiPad() {
        // When changeQuickRedirect supplies an implementation for id 2159, PatchProxy runs it and
        // returns its result instead of the check below; the other methods follow the same pattern
        // with their own ids.
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 2159, new Class[0],
                Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2159,
                    new Class[0], Boolean.TYPE);
        }
        // Returns false only when Build.MODEL contains the given model string, and true on every
        // other device; createWebView passes the result to the web view's constructor.
        return !Build.MODEL.contains("MI PAD 4");
    }

    public static FindTabFragment newInstanceFromUrl(String url, String name) {
        if (PatchProxy.isSupport(new Object[]{url, name}, null,
                changeQuickRedirect, true, 2154, new Class[]{String.class, String.class},
                FindTabFragment.class)) {
            return (FindTabFragment) PatchProxy.accessDispatch(new Object[]{url, name}, null,
                    changeQuickRedirect, true, 2154,
                    new Class[]{String.class, String.class},
                    FindTabFragment.class);
        }
        FindTabFragment fragment = new FindTabFragment();
        Bundle bundle = new Bundle();
        // The URL is parsed once here, so onCreate and the base class read the parsed form; the
        // keys hybridInfo and tab_name must match the ones onCreate reads.
        HybridParamsInfo info = HybridParamsInfo.buildHybridParamsInfo(url);//解析url
        bundle.putSerializable("hybridInfo", info);
        bundle.putString("tab_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    //开始加载页面
    private void loadPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2164,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2164, new Class[0], Void.TYPE);
            return;
        }
        // Builds the page from the arguments, so they must have been set by newInstanceFromUrl.
        initWebView(getArguments());
    }

    //重新加载当前页
    private void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2166,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2166, new Class[0], Void.TYPE);
            return;
        }
        // Returns without doing anything when the base class has no web view yet.
        if (getWebView() == null) {
            return;
        }
        if (BelvoZoManager.getInstance().isLogin()) {
            getWebView().reload();
        } else {
            getWebView().reload();
        }
    }

    public void releaseWebView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2158,
                new Class[0], Void.TYPE)) {
            if (webView != null) {
                // The current page is replaced with an empty one before the view releases its
                // resources; webView is not cleared afterwards, so a second call repeats both
                // steps on the same instance.
                webView.loadUrl("about:blank");
                webView.release();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this,
                changeQuickRedirect, false, 2158,
                new Class[0], Void.TYPE);
    }

    /**
     * 添加默认错误页面
     */
    @Override
    public ProviderManager createProviderFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2165,
                new Class[0], ProviderManager.class)) {
            return (ProviderManager) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2165,
                    new Class[0], ProviderManager.class);
        }
        // The anonymous ShareController overrides only the loading provider, so the error view
        // with its refresh button comes from LiveErrorViewProvider while everything else keeps
        // ShareController's behaviour.
        return new ShareController() {
            @Override
            public LoadingProvider createLoadingProvider() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 2169,
                        new Class[0], LoadingProvider.class)) {
                    return (LoadingProvider) PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 2169,
                            new Class[0], LoadingProvider.class);
                }
                // Needs the activity and mRootView, so this must run once the root view exists;
                // clicks on the error view go to clickListener.
                return new LiveErrorViewProvider(FindTabFragment.this.getActivity(), FindTabFragment.this.mRootView,
                        clickListener);
            }
        };
    }
    @Override
    public CacheHybridWebView createWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                2157, new Class[0], CacheHybridWebView.class)) {
            return (CacheHybridWebView) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, false,
                    2157, new Class[0], CacheHybridWebView.class);
        }
        // The view is added to the root view and fills it, so getRootView must return a
        // RelativeLayout or the cast throws ClassCastException.
        webView = new LiveHomeCacheWebView(getContext(), isNotMiPad());
        ((RelativeLayout) getRootView()).addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setContainerName(getClass().getName());
        // elapsedRealtime counts from boot and ignores wall clock changes, so this creation time
        // can be compared with later readings of the same clock.
        webView.setContainerCreateTime(SystemClock.elapsedRealtime());
        // Assumes the base class already holds a non-null HybridParamsInfo at this point; a null
        // value would throw NullPointerException here.
        getHybridParamsInfo().useHybridCoreActionSwitch = 1;
        return webView;
    }

    @Override
    public void initView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflate, container, savedInstanceState},
                this, changeQuickRedirect, false, 2156,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inflate, container, savedInstanceState},
                    this, changeQuickRedirect, false, 2156,
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                    Void.TYPE);
            return;
        }
        setTitleBarVisible(false);
        mRootView.setBackgroundColor(getResources().getColor(R.color.white));
        // Loading starts only after the title bar is hidden and the background set, so the page
        // appears on a white layout.
        loadPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent loginStatusEvent) {
        if (PatchProxy.isSupport(new Object[]{loginStatusEvent}, this, changeQuickRedirect,
                false, 2162, new Class[]{LoginStatusEvent.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginStatusEvent}, this,
                    changeQuickRedirect, false, 2162, new Class[]{LoginStatusEvent.class}, Void.TYPE);
            return;
        }
        // Reloads on both login and logout, because the event's login state is not read.
        getWebView().reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2155,
                new Class[]{Bundle.class}, Void.TYPE)) {

            super.onCreate(savedInstanceState);
            // Paired with EventBusHelper.unregister in onDestroy, so the subscriber is only
            // delivered events while the fragment exists.
            EventBusHelper.register(this);
            Bundle args = getArguments();
            // Without a hybridInfo argument nothing is read and pageUrl stays empty, so a later
            // refresh tap calls loadPage instead of reload.
            if (args != null && args.getSerializable("hybridInfo") != null) {
                pageUrl = ((HybridParamsInfo)args.getSerializable("hybridInfo")).inputUrl;
                tabName = args.getString("tab_name");
                //区分老师动态和活动广场的打点
                if ("老师动态".equals(tabName)) {
                    StatisticsBase.onNlogStatEvent("YK_N346_22_1");
                } else if ("活动广场".equals(tabName)) {
                    StatisticsBase.onNlogStatEvent("YK_N346_23_1");
                }
                // Writes the tab name and URL to the hall log each time onCreate runs with
                // arguments, including when the system re-creates the fragment.
                Arc.writeLogWithType("hall", 2, "FeSelectCourse_" + logTag,
                        "onCreate() 发现页当前子页面 name :" + tabName + " pageUrl ： " + pageUrl, "", "", "");
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 2155,
                new Class[]{Bundle.class}, Void.TYPE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2163,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2163, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2160,
                new Class[0], Void.TYPE)) {
            super.onPause();
            // Reports the fragment as invisible only when it is not hidden, mirroring the visible
            // report made in onResume.
            if (!FragmentUtils.isFragmentHidden(this)) {
                ZybTracker.INSTANCE.addTrackerOnFragmentVisible(new EventConfiguration().setActivity(getActivity())
                        .setFragment(this), false);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this,
                changeQuickRedirect, false, 2160, new Class[0], Void.TYPE);
    }

    @Override
    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2161,
                new Class[0], Void.TYPE)) {
            super.onResume();
            if (!FragmentUtils.isFragmentHidden(this)) {
                HybridParamsInfo hybridInfo = getHybridParamsInfo();
                if (hybridInfo != null) {
                    if (!TextUtils.isEmpty(hybridInfo.inputUrl) && hybridInfo.inputUrl.startsWith("zyb:")) {
                        FragmentActivity activity = getActivity();
                        // Only a ZybBaseActivity host receives the value; any other host activity
                        // is skipped without error.
                        if (activity instanceof ZybBaseActivity) {
                            ((ZybBaseActivity) activity).put("source_router", hybridInfo.inputUrl);
                        }
                    } else if (!TextUtils.isEmpty(hybridInfo.mRouterScheme)) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof ZybBaseActivity) {
                            ((ZybBaseActivity) activity).put("source_router", hybridInfo.mRouterScheme);
                        }
                    }
                    // The visible report requires a non-null hybridInfo, whereas onPause reports
                    // invisible without that check.
                    ZybTracker.INSTANCE.addTrackerOnFragmentVisible(new EventConfiguration().setActivity(getActivity())
                            .setFragment(this), true);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this,
                changeQuickRedirect, false, 2161, new Class[0], Void.TYPE);
    }

    @Override
    public boolean isDefaultTitleEnable() {
        return false;
    }

    /**
     * Static, and holds the fragment weakly, so an error view that outlives the fragment does not
     * stop it from being garbage collected.
     */
    public static class RefreshClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<FindTabFragment> fragmentRef;

        public RefreshClickListener(FindTabFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this,
                    changeQuickRedirect, false, 2170, new Class[]{View.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this,
                        changeQuickRedirect, false, 2170,
                        new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Only the refresh button sends the statistics event; clicks coming from other views
            // still trigger the load or reload below.
            if (v.getId() == R.id.btn_refresh) {
                StatLogger.logEvent("YK_N383_2_2", "");
            }
            FindTabFragment fragment = this.fragmentRef.get();
            // Once the fragment has been collected, the click does nothing.
            if (fragment != null) {
                if (TextUtils.isEmpty(this.fragmentRef.get().pageUrl)) {
                    fragment.loadPage();
                } else {
                    fragment.reload();
                }
            }
        }
    }

}
