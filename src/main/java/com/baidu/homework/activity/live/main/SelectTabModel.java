/*
 * Builds the tab lists for the live main screen. Each TabInfo pairs a title with an optional
 * fragment and optional icon sub-items (NavItem). getInitData(Activity) delegates to the
 * two-argument form with an empty name. That form returns both the course-selection tab and the
 * class tab, or only one of them when the name matches a tab title. Every public builder first
 * lets the Robust PatchProxy answer in its place and returns the patched list when isSupported is
 * true. The nested holder classes are plain field carriers.
 */
package com.baidu.homework.activity.live.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.live.main.index.LiveContainerFragment;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.TeamConfig;
import com.baidu.homework.belvozo.widget.TextViewWithPoint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import app.context.BelvoZoManager;

import java.util.ArrayList;
import java.util.List;

public class SelectTabModel {
    /**
     * Tab and item titles; the builders compare the name argument against these exact strings with
     * equals, so a caller must pass the constant itself.
     */
    public static final String SHOPCART_LIST = "购物车";
    public static final String SEARCH = "搜索";
    public static final String TEACHERSAY = "老师说";
    public static final String GRADE_VIEW = "年级";
    public static final String SELECT_COURSE = "选课";
    public static final String GOTO_COURSE = "上课";
    public static final String STUDY_TASK = "学习任务";
    public static final String COURSE_TABLE = "课程表";
    public static final String DOWNLOAD_CACHE = "下载";
    public static final String SCORE_SHOP = "学分商城";
    public static final String NEW_SEARCH = "新搜索";
    public static final String GO_BACK = "返回键"; // 返回键
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<TabInfo> getInitData(Activity context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1593, new Class[]{Activity.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // An empty name matches neither tab title, so the result holds both tabs.
        return getInitData(context, "");
    }

    /**
     * Returns a single course-selection tab with no sub-items, its fragment created from the
     * application context, so no Activity is needed.
     */
    public static List<TabInfo> getInitDataWithNoTab() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1595, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        TabInfo selectTab = new TabInfo();
        selectTab.title = SELECT_COURSE;
        selectTab.fragment = Fragment.instantiate(BaseAppContext.getApplication(),
                LiveContainerFragment.class.getCanonicalName());
        List<TabInfo> fragments = new ArrayList<>();
        fragments.add(selectTab);
        return fragments;
    }

    public static List<TabInfo> getInitData(Activity context, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1594, new Class[]{Activity.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        TabInfo selectTab = new TabInfo();
        selectTab.title = SELECT_COURSE;
        selectTab.fragment = Fragment.instantiate(context, LiveContainerFragment.class.getCanonicalName());
        NavItem shopcart = new NavItem();
        shopcart.iconRes = R.drawable.nav_icon_shopping;
        shopcart.text = SHOPCART_LIST;
        NavItem search = new NavItem();
        search.iconRes = R.drawable.nav_icon_search;
        search.text = SEARCH;
        ArrayList<NavItem> subTabs = new ArrayList<>();
        subTabs.add(search);
        subTabs.add(shopcart);
        selectTab.subItems = subTabs;

        // The class tab is given no fragment here, so its fragment field stays null.
        TabInfo goClass = new TabInfo();
        goClass.title = GOTO_COURSE;
        NavItem task = new NavItem();
        task.iconRes = R.drawable.live_homepage_studytask_icon;
        task.text = STUDY_TASK;
        subTabs = new ArrayList<>();
        NavItem timeTable = new NavItem();
        timeTable.iconRes = R.drawable.icon_live_teaching_sale_calendar;
        timeTable.text = COURSE_TABLE;
        NavItem downloadCache = new NavItem();
        downloadCache.iconRes = R.drawable.icon_live_index_download_cache;
        downloadCache.text = DOWNLOAD_CACHE;
        subTabs.add(timeTable);
        subTabs.add(downloadCache);
        // Sub-items are attached unless all four hold: name is the class title, the app is
        // debuggable, TeamConfig is enabled and debug mode is on; in that case goClass.subItems
        // stays null. E.g. name "上课" in a non-debuggable build keeps the timetable and download
        // items.
        if (!GOTO_COURSE.equals(name) || !DensityUtils.isAppDebuggable(BaseAppContext.getApplication()) || !TeamConfig.isEnabled() || !BelvoZoManager.isDebugMode()) {
            goClass.subItems = subTabs;
        }
        // A second selection tab with its own fragment and no sub-items, returned only in the
        // debug case below.
        TabInfo debugSelectTab = new TabInfo();
        debugSelectTab.title = SELECT_COURSE;
        debugSelectTab.fragment = Fragment.instantiate(context, LiveContainerFragment.class.getCanonicalName());
        List<TabInfo> fragments = new ArrayList<>();
        // Choice by name: the selection title yields one selection tab (the item-less debug one
        // when all three debug checks pass), the class title yields only the class tab, and
        // anything else, including "" or null, yields the selection tab followed by the class tab.
        if (SELECT_COURSE.equals(name)) {
            if (DensityUtils.isAppDebuggable(BaseAppContext.getApplication()) && TeamConfig.isEnabled() && BelvoZoManager.isDebugMode()) {
                fragments.add(debugSelectTab);
            } else {
                fragments.add(selectTab);
            }
        } else if (GOTO_COURSE.equals(name)) {
            fragments.add(goClass);
        } else {
            fragments.add(selectTab);
            fragments.add(goClass);
        }
        return fragments;
    }

    /**
     * One tab; the builders here fill only title, fragment and subItems, leaving tabView and
     * titleView null.
     */
    public static class TabInfo {
        public String title;
        public Fragment fragment;
        public ArrayList<NavItem> subItems;
        public View tabView;
        public TextView titleView;
    }

    /**
     * One icon-and-text entry of a tab; iconRes holds a drawable resource id and textView starts
     * null.
     */
    public static class NavItem {
        public int iconRes;
        public String text;
        public TextViewWithPoint textView;
    }

    public static class BooleanHolder {
        public boolean value;

        public BooleanHolder(boolean value) {
            this.value = value;
        }
    }

    public static class TextWithSize {
        public String text;
        public int size;

        public TextWithSize(String text, int size) {
            this.text = text;
            this.size = size;
        }
    }

    public static class NamedFlag {
        public String label;
        public boolean enabled;
    }

    public static class ConfigInfo {
        public String first;
        public String second;
        public String third;
        public boolean enabled;
        public String fourth;
    }

    public static class NamedToggle {
        public String label;
        public boolean enabled;
    }
}
