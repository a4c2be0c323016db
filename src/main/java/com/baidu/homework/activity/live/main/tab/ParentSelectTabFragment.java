/*
 * Course tab built from the same "选课" init data. initView runs the superclass setup, calls
 * setupTabs on tabModels and shows the first tab, which must exist. Reselecting the current tab
 * refreshes its right-side items instead of switching.
 */
package com.baidu.homework.activity.live.main.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.main.SelectTabModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ParentSelectTabFragment extends LiveSelectTabFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<SelectTabModel.TabInfo> createTabModels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2226, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : SelectTabModel.getInitData(getActivity(), "选课");
    }

    @Override
    public void initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 2224, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            super.initView(layoutInflater, viewGroup, bundle);
            setupTabs(this.tabModels);
            showTabFragment(this.tabModels.get(0), true);
        }
    }

    @Override
    public void showTabFragment(SelectTabModel.TabInfo tabInfo, boolean noMoreHide) {
        if (!PatchProxy.proxy(new Object[]{tabInfo, new Byte(noMoreHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2225, new Class[]{SelectTabModel.TabInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            super.showTabFragment(tabInfo, noMoreHide);
            SelectTabModel.TabInfo currentTab = this.selectedTab;
            // A first selection or a different title switches the selection and shows that tab's
            // fragment; otherwise only the right container is rebuilt from subItems. Example: with
            // "A" selected, tapping "A" calls initRightLayout and tapping "B" selects B. title
            // must be non-null.
            if (currentTab == null || !tabInfo.title.equals(currentTab.title)) {
                this.selectedTab = tabInfo;
                this.fragmentManager.beginTransaction().show(tabInfo.fragment).commitAllowingStateLoss();
                return;
            }
            initRightLayout(tabInfo.subItems);
        }
    }
}
