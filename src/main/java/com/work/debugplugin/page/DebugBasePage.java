/*
 * Builds the shared debug panel: a tab strip and ViewPager over the pages a subclass returns,
 * optional filter and setting panels, and clear, filter, setting, hide and cancel controls.
 * initViews inflates the panel hidden and detached, togglePage attaches it to the activity's
 * content view or removes it, and release destroys the pages and drops the root view so the next
 * show rebuilds everything. Tabs and pager stay in step through selectedTab, which both the tab
 * click handler and the page-change listener update.
 */
package com.work.debugplugin.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseVPAdapter;
import com.work.debugplugin.util.DebugConfig;

import java.util.List;

import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.InfoPage;
import bus.EventBus;

import app.message.Message2;

import service.ServiceLocator;

import action.ActionRegistry;

/**
 * Base Page
 */
public abstract class DebugBasePage extends BasePage implements View.OnClickListener {
    /**
     * Looked up once when the page is constructed; it can be null, so each use checks it first.
     */
    private EventBus messageDispatcher = ServiceLocator.getInstance().getService(EventBus.class);

    private HorizontalScrollView tabScroll;

    private LinearLayout tabContainer;

    private FrameLayout filterContainer;

    private FrameLayout settingContainer;

    private View cancelView;

    private TextView clearButton;

    private TextView hideButton;

    private TextView filterButton;

    private TextView settingButton;

    private ViewGroup contentRoot;

    protected ViewGroup content;

    /**
     * Kept so the previous tab can be deselected whenever a tab click or a page swipe changes the
     * selection.
     */
    private View selectedTab;

    private ViewPager viewPager;

    private Callback2 callback;

    /**
     * Pages from getPages in tab order: index i is both tab i and pager position i.
     */
    private List<InfoPage> pages = null;

    private BaseVPAdapter pagerAdapter;

    public DebugBasePage(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public void initViews() {
        contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        ViewGroup wrapper = contentRoot;
        // Inflated against the content view only to get suitable layout params; attachToRoot is
        // false because togglePage does the attaching.
        rootView = (ViewGroup) inflater.inflate(R.layout.debug_plugin_function_layout, wrapper, false);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.debug_plugin_content_tab);
        tabScroll = (HorizontalScrollView) rootView.findViewById(R.id.debug_plugin_content_lear);
        viewPager = (ViewPager) rootView.findViewById(R.id.debug_plugin_content_vp);
        content = (ViewGroup) rootView.findViewById(R.id.debug_plugin_content);
        filterContainer = (FrameLayout) rootView.findViewById(R.id.debug_plugin_content_filter);
        settingContainer = (FrameLayout) rootView.findViewById(R.id.debug_plugin_content_setting);
        cancelView = rootView.findViewById(R.id.debug_plugin_cancel);
        clearButton = (TextView) rootView.findViewById(R.id.debug_plugin_content_bt_clear);
        settingButton = (TextView) rootView.findViewById(R.id.debug_plugin_content_bt_setting);
        filterButton = (TextView) rootView.findViewById(R.id.debug_plugin_content_bt_filter);
        hideButton = (TextView) rootView.findViewById(R.id.debug_plugin_content_bt_hide);

        pages = getPages();
        pagerAdapter = new BaseVPAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //page滑动监听回调
            }

            @Override
            public void onPageSelected(int position) {
                if (null != selectedTab) {
                    selectedTab.setSelected(false);
                }
                View tabItem = tabContainer.getChildAt(position);
                if (null != tabItem) {
                    tabItem.setSelected(true);
                    selectedTab = tabItem;
                    // Scrolls the strip so the selected tab's left edge lines up with the start of
                    // the visible area.
                    tabScroll.scrollTo((int) selectedTab.getX(), (int) selectedTab.getY());
                }
                // Keeps DebugConfig's current type equal to the type of the page on screen.
                DebugConfig.getInstance().setCurrentType(pages.get(position).getType());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //page 滑动状态回调
            }
        });
        buildTabs();
        rootView.setVisibility(View.GONE);

        View filterView = getFilterView();
        if (filterView != null) {
            filterContainer.removeAllViews();
            filterContainer.addView(filterView);
        }

        View settingView = getSettingView();
        // The current type is set to 1 here whatever the first page is, until a page selection
        // overwrites it.
        DebugConfig.getInstance().setCurrentType(1);
        if (settingView != null) {
            settingContainer.removeAllViews();
            settingContainer.addView(settingView);
        }

        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;


        int height;
        int width;
        // Landscape takes the full height less 20dp and half the width plus 80dp; portrait takes
        // two thirds of the height at full width. A 2400x1080 landscape screen at density 3 gives
        // 1080 - 60 = 1020 high by 1200 + 240 = 1440 wide; a 1080x2400 portrait screen gives 1600
        // by 1080.
        if (landscape) {
            height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(80 - 60);
            width = ScreenUtil.getScreenWidth() / 2 + ScreenUtil.dp2px(80);
        } else {
            height = ScreenUtil.getScreenHeight() * 2 / 3;
            width = ScreenUtil.getScreenWidth();
        }

        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        content.requestLayout();

        layoutParams = filterContainer.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        filterContainer.requestLayout();


        layoutParams = settingContainer.getLayoutParams();
        // The setting panel is 60 raw pixels shorter than the others, not 60dp, so the gap varies
        // with density; in the portrait example it is 1540 high.
        layoutParams.height = height - 60;
        layoutParams.width = width;
        settingContainer.requestLayout();

        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
    }

    /**
     * Adds one tab per page with its index stored as the view tag, then selects tab 0; getPages
     * must return at least one page, since getChildAt(0) would otherwise give null and the call on
     * it would throw.
     */
    private void buildTabs() {

        for (int i = 0; i < pages.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            View item = View.inflate(activity, R.layout.debug_plugin_function_tab_item, null);
            TextView textView = (TextView) item.findViewById(R.id.debug_plugin_tab_item_text);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectedTab) {
                        selectedTab.setSelected(false);
                    }
                    v.setSelected(true);

                    selectedTab = v;
                    // The tag set after this listener is the page index; it is only read on click,
                    // so setting it later is fine.
                    int position = (int) v.getTag();
                    // Jumps without animation; when the page changes, the pager's onPageSelected
                    // also runs and marks the same tab again.
                    viewPager.setCurrentItem(position, false);
                }
            });
            item.setTag(i);
            textView.setText(pages.get(i).getTitle());
            tabContainer.addView(item, layoutParams);
        }

        selectedTab = tabContainer.getChildAt(0);
        selectedTab.setSelected(true);
    }

    public abstract List<InfoPage> getPages();

    public abstract View getFilterView();

    public abstract View getSettingView();

    @Override
    public void release() {
        if (null != pages) {
            if (pages.size() > 0) {
                for (InfoPage page : pages) {
                    Log.e("debug_base_page", "release view");
                    page.getPage().destroy();
                }
            }
            pages.clear();
            pages = null;
        }
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView.removeAllViews();
            rootView = null;
        }
    }

    /**
     * @return 弹窗是显示还是隐藏
     */
    public boolean togglePage() {
        // Both side panels are closed on every toggle, so they are never open when the panel
        // reappears; filterContainer is used before any null check, so initViews must have run
        // before the first call.
        filterContainer.setVisibility(View.GONE);
        settingContainer.setVisibility(View.GONE);
        if (null != rootView && rootView.getVisibility() == View.VISIBLE) {
            if (null != rootView.getParent()) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
            rootView.setVisibility(View.GONE);
            ActionRegistry.getInstance().getHandler().onToggle();
            return false;
        } else {
            // The registry handler is notified on show as well as on hide, here before the view is
            // rebuilt or attached.
            ActionRegistry.getInstance().getHandler().onToggle();
            if (rootView == null) {
                initViews();
            }
            // Removing any existing parent first matters because Android throws when adding a view
            // that already has a parent.
            if (null != rootView.getParent()) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
            contentRoot.addView(rootView);
            rootView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        // Cancel and hide behave the same: notify the callback with null, then toggle, which hides
        // the panel because these controls sit inside the shown root view.
        if (v.getId() == R.id.debug_plugin_cancel) {
            if (null != callback) {
                callback.callback(null);
            }
            togglePage();
        } else if (v.getId() == R.id.debug_plugin_content_bt_clear) {
            if (null != this.messageDispatcher) {
                // Posts a Message2 with a fresh Object and code 12; nothing is sent when no
                // EventBus was found.
                this.messageDispatcher.post(new Message2<>(new Object(), 12));
            }
        } else if (v.getId() == R.id.debug_plugin_content_bt_filter) {
            // The filter and setting panels toggle independently, so both can be open at once.
            if (filterContainer.getVisibility() == View.VISIBLE) {
                filterContainer.setVisibility(View.GONE);
            } else {
                filterContainer.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.debug_plugin_content_bt_hide) {
            if (null != callback) {
                callback.callback(null);
            }
            togglePage();
        } else if (v.getId() == R.id.debug_plugin_content_bt_setting) {
            if (settingContainer.getVisibility() == View.VISIBLE) {
                settingContainer.setVisibility(View.GONE);
            } else {
                settingContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
