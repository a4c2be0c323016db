/*
 * Drives the class-attending tab. It builds its sub-tabs from SelectTabModel, shows the first one
 * when the view is created, and swaps or refreshes tab fragments through the fragment manager
 * inherited from LiveSelectTabFragment. Each resume asks Callbacks to check status, and whether
 * that succeeds or fails it starts the IMvpService preload once while logged in. A logout event
 * stops the preload and clears the once-only flag, so a later resume can start it again. Method
 * bodies run only when PatchProxy.proxy reports that changeQuickRedirect did not handle the call.
 */
package com.baidu.homework.activity.live.main.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.SelectTabModel;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.syronix.airclass.services.in.mvp.IMvpService;

import java.util.List;

import eventbus.Subscribe;

import loginevent.LoginStatusEvent;

import refresh.Refreshable;

import refresh.RefreshInfo;

import app.context.BelvoZoManager;

import logging.Logger;

import coursestatus.Callbacks;

import service.ServiceLocator;

/**
 * Descripttion: 上课
 *
 **/
public class GotoCourseTabFragment extends LiveSelectTabFragment implements Refreshable {
    public static ChangeQuickRedirect changeQuickRedirect;

    Logger logger = new Logger("GotoCourseTabFragment", true);
    //是否接入云课堂预加载，只执行一次
    private boolean preloadStarted = false;

    /**
     * 如果已经登录，则通知云课堂接入方当前为登录态
     *
     * @param checkLogin
     */
    private void preloadIfLoggedIn(boolean checkLogin) {
        // proxy returns an object whose isSupported is true when changeQuickRedirect handled the
        // call; the body runs only when it is false.
        if (!PatchProxy.proxy(new Object[]{new Byte(checkLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2177, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The flag lets the preload start at most once per login. It is set only after the
            // service was found, so when the service is missing, later resumes can try again.
            if (!preloadStarted && BelvoZoManager.getInstance().isLogin()) {
                IMvpService mvpService = ServiceLocator.getInstance().getService(IMvpService.class);
                if (mvpService != null) {
                    mvpService.startPreLoad(getActivity());
                    preloadStarted = true;
                }
            }
        }
    }

    @Override
    public List<SelectTabModel.TabInfo> createTabModels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2174, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2174, new Class[0], List.class);
        }
        return SelectTabModel.getInitData(getActivity(), "上课");
    }


    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public void refreshCurrentTab(RefreshInfo refreshInfo) {
        if (PatchProxy.proxy(new Object[]{refreshInfo}, this, changeQuickRedirect, false, 2173, new Class[]{RefreshInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (selectedTab != null) {
            Fragment fragment = selectedTab.fragment;
            if (fragment != null && fragment.isAdded()) {
                // The old fragment is removed only if it is still attached, but
                // selectedTab.fragment is cleared either way, so showTabFragment receives a tab
                // without a fragment.
                fragmentManager.beginTransaction().remove(selectedTab.fragment).commitAllowingStateLoss();
            }
            selectedTab.fragment = null;
            // The tab passed here is selectedTab itself, so unless super.showTabFragment reassigns
            // selectedTab, the titles match and this class's same-tab branch runs, redrawing only
            // the right layout.
            showTabFragment(selectedTab, true);
        }
    }

    /**
     * 初始化界面
     *
     * @param inflate
     * @param container
     * @param savedInstanceState
     */
    @Override
    public void initView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflate, container, savedInstanceState}, this, changeQuickRedirect, false, 2171, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(inflate, container, savedInstanceState);
        setupTabs(tabModels);
        // tabModels must hold at least one tab here, because get(0) throws
        // IndexOutOfBoundsException on an empty list.
        showTabFragment(tabModels.get(0), true);
        // On a pad the sticky top view is emptied and hidden after the first tab is shown.
        if (DensityUtils.isPad(getContext())) {
            ViewGroup topView = (ViewGroup) findViewById(R.id.id_stickynavlayout_topview);
            topView.removeAllViews();
            topView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent loginStatusEvent) {
        if (!PatchProxy.proxy(new Object[]{loginStatusEvent}, this, changeQuickRedirect, false, 2178, new Class[]{LoginStatusEvent.class}, Void.TYPE).isSupported) {
            logger.w("loginStatusChanged", "islogin=" + loginStatusEvent.isLogin());
            // Only logout acts here: the preload stops and the flag resets. A login event does
            // nothing here, and the preload waits for the next onResume.
            if (!loginStatusEvent.isLogin()) {
                //退出登录，状态改为未登录态
                IMvpService mvpService = ServiceLocator.getInstance().getService(IMvpService.class);
                if (mvpService != null) {
                    mvpService.stopPreLoad(2);
                    preloadStarted = false;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2175, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onHiddenChanged(hidden);
            // Only becoming visible triggers a status refresh; hiding the fragment does not.
            if (!hidden) {
                Callbacks.refreshStatus(getActivity(), "2");
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2176, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            logger.e("onResume", "onResume");
            // Success and error both lead to preloadIfLoggedIn, so a failed status check does not
            // block the preload; the two paths differ only in the flag they pass.
            Callbacks.checkStatus(getActivity(), "2", new Callbacks.RequestCallback() {
                @Override
                public void onSuccess() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2180, new Class[0], Void.TYPE).isSupported) {
                        preloadIfLoggedIn(true);
                    }
                }

                @Override
                public void onError(NetError error) {
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2181, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        preloadIfLoggedIn(false);
                    }
                }
            });
        }
    }

    /**
     * 切换tab时，会调用
     * 切换tab的副标题和界面
     *
     * @param tabInfo
     * @param showTopView
     */
    @Override
    public void showTabFragment(SelectTabModel.TabInfo tabInfo, boolean showTopView) {
        if (!PatchProxy.proxy(new Object[]{tabInfo, new Byte(showTopView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2172, new Class[]{SelectTabModel.TabInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            super.showTabFragment(tabInfo, showTopView);

            FragmentTransaction ft;
            // A matching title means this tab is already selected, so only its sub items are
            // redrawn. Otherwise the tab becomes selectedTab and its fragment is shown.
            // commitAllowingStateLoss lets the transaction run even after state is saved, but the
            // change can be lost if the activity is restored.
            if (selectedTab != null && tabInfo.title.equals(selectedTab.title)) {
                //相同tab标签
                initRightLayout(tabInfo.subItems);
            } else {
                //不同tab标签
                selectedTab = tabInfo;
                ft = fragmentManager.beginTransaction();
                ft.show(tabInfo.fragment).commitAllowingStateLoss();
            }
        }
    }

}
