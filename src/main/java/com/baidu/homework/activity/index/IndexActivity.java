/*
 * Home screen built around an IndexTabsProvider, chosen by whether the device is a pad. onCreate
 * takes the provider's layout and its fragment classes for the current course-tab setting. It
 * builds one tab-bar button per class, then selects the saved tab or the first one. selectTab
 * keeps each tab's fragment in one container under a tag made from its index: it adds the fragment
 * on first use and hides the others, and currentTab and the buttons' selected states follow it.
 * Startup work runs from a StartupTaskQueue that onDestroy cancels, and activity results are
 * passed on to the provider.
 */
package com.baidu.homework.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.zhilinzhixue.R;

import com.baidu.homework.common.work.Worker;

import app.beltaria.HostRulesManager;
import app.hometab.HomeTabConfig;

/**
 * The home screen: a tab bar over one fragment per tab. Phones and pads get their own tab set;
 * the course tab shows only while the home-tab config enables it.
 */
public class IndexActivity extends YKBaseActivity {

    /**
     * Bundle key under which the shown tab survives recreation.
     */
    private static final String KEY_CURRENT_TAB = "current_tab";

    private IndexTabsProvider tabsProvider;
    private Class[] tabClasses;
    private boolean hasCourseTab;
    /**
     * -1 means no tab is shown yet, so the first selectTab(0) is not skipped as "already current".
     */
    private int currentTab = -1;
    private ViewGroup tabBar;
    /** 首页起来后空闲时才做的启动工作 */
    private StartupTaskQueue startupTaskQueue;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        // When home is already in the task, the screens above it close and the existing instance
        // is reused instead of a second home being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider's layout must contain index_tab_bar and index_fragment_container, which the
        // code below looks up.
        tabsProvider = DensityUtils.isPad(this) ? new PadShoppingTabs(this) : new PhoneIndexTabs(this);
        setContentView(tabsProvider.getLayoutId());
        // Read once per creation; a later config change only shows up after the screen is
        // recreated.
        hasCourseTab = HomeTabConfig.obtainInstance().isTestTabEnabled();
        tabClasses = tabsProvider.getTabClasses(hasCourseTab);
        // Must follow getTabClasses, which it reads, and precede selectTab, which marks its
        // buttons.
        initTabBar();
        tabsProvider.initView(savedInstanceState);
        // After recreation, the fragment manager has already restored the tagged fragments.
        // selectTab then finds them by tag instead of adding copies.
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_CURRENT_TAB, 0));
        scheduleStartupWork();
    }

    /** 首页显示出来以后、主线程空闲时再做的启动工作（小的优先级先做）。 */
    private void scheduleStartupWork() {
        startupTaskQueue = new StartupTaskQueue();
        // 域名规则：请求里的各个域名换成服务端下发的可用域名
        startupTaskQueue.addWorkers(1, new Worker() {
            @Override
            public void work() {
                HostRulesManager.INSTANCE.refreshRules(getApplicationContext(), null, 0L);
            }
        });
        startupTaskQueue.scheduleWorkers();
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate stopped before the queue was made; otherwise the queued startup work is
        // cancelled along with the screen.
        if (startupTaskQueue != null) {
            startupTaskQueue.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    public boolean translucentStatusBar() {
        return false;
    }

    private void initTabBar() {
        tabBar = findViewById(R.id.index_tab_bar);
        String[] titles = getResources().getStringArray(R.array.index_tab_titles);
        // The titles follow the full tab order; without the course tab the first title is skipped.
        int offset = titles.length - tabClasses.length;
        for (int i = 0; i < tabClasses.length; i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.index_tab_item, tabBar, false);
            // With 5 titles and 4 classes the offset is 1, so button i shows titles[i + 1]; with
            // the course tab the offset is 0.
            tab.setText(titles[offset + i]);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabBar.addView(tab);
        }
    }

    public boolean hasCourseTab() {
        return hasCourseTab;
    }

    /** 平板首页的选课单按钮跟着选课页拿到的选课单地址显示（手机上选课单在选课页自己的标题栏里） */
    public void updateShopUrl(String url) {
        // Only the pad tab set owns a shop button; on phones the URL is ignored.
        if (tabsProvider instanceof PadShoppingTabs) {
            ((PadShoppingTabs) tabsProvider).updateShopUrl(url);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the fragment of the given tab, creating it on first use, and hides the others.
     */
    public void selectTab(int index) {
        // Indexes outside the tab list, and the tab already shown, are ignored.
        if (index < 0 || index >= tabClasses.length || index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabClasses.length; i++) {
            // Looking up by tag lets a fragment made earlier, or restored after recreation, be
            // shown rather than added twice.
            Fragment fragment = fm.findFragmentByTag(tag(i));
            if (i == index) {
                if (fragment == null) {
                    // The fragment class needs a no-argument constructor for the factory to build
                    // it.
                    fragment = fm.getFragmentFactory().instantiate(getClassLoader(), tabClasses[i].getName());
                    ft.add(R.id.index_fragment_container, fragment, tag(i));
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // commitNow applies the change before currentTab and the buttons are updated. The
        // state-loss variant avoids the exception thrown after state was saved.
        ft.commitNowAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Only the button at the chosen index is marked selected; initTabBar added the buttons
            // in tab order.
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }

    private static String tag(int index) {
        return "index_tab_" + index;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The provider gets the results meant for the views it owns.
        tabsProvider.onActivityResult(requestCode, resultCode, data);
    }
}
