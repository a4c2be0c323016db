/*
 * Builds a tabbed debug page: a ViewPager of InfoPage views, with a row of title tabs above it and
 * a row of indicator lines marking the current tab. createView inflates the layout, lets the
 * subclass fill infoViews through bindPages, builds the tabs, then attaches a BaseVPAdapter over
 * that same list. A tab click or a page change calls selectTab, and each page selection records
 * the page key in DebugConfig. The tab rows show only when there is more than one page, and
 * destroy releases every page's loader.
 */
package com.work.debugplugin.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.work.debugplugin.R;
import com.work.debugplugin.util.DebugConfig;

import java.util.LinkedList;
import java.util.List;

import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.InfoPage;
public abstract class BaseVpInfoView extends BasePage {

    // 各个描述模块的集合
    protected List<InfoPage> infoViews = new LinkedList<>();
    // 切换时的横线的集合
    private List<TextView> selectLines = new LinkedList<>();

    private BaseVPAdapter pagerAdapter;

    private LinearLayout titleRoot;
    private LinearLayout selectLineRoot;
    protected ViewPager viewPager;
    private TextView line;

    public BaseVpInfoView(Activity activity) {
        super(activity);
    }

    // 加载TabItem的布局到选择区进行展示
    private void refreshTabs() {
        // Clearing both rows and the line list first makes a repeated call rebuild the tabs
        // instead of appending to them.
        selectLineRoot.removeAllViews();
        titleRoot.removeAllViews();
        selectLines.clear();
        for (int i = 0; i < infoViews.size(); i++) {
            final int position = i;
            InfoPage infoPage = infoViews.get(i);
            // This local line shadows the divider field; each tab gets its own indicator line,
            // inflated alongside its title.
            TextView line = (TextView) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_web_item_tilte_line, selectLineRoot, false);
            final TextView title = (TextView) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_web_item_tilte, titleRoot, false);
            title.setText(infoPage.getTitle());
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, true);
                    selectTab(position);
                }
            });

            // 如果只有一项，则隐藏
            if (infoViews.size() > 1) {
                // With a single page nothing is added, so selectLines stays empty and selectTab
                // does nothing.
                selectLineRoot.addView(line);
                titleRoot.addView(title);
                selectLines.add(line);
                // Runs on every pass but always targets the first line, marking tab 0 as selected
                // to match the pager's first page.
                selectLines.get(0).setVisibility(View.VISIBLE);
            }
        }

        if (infoViews.size() > 1) {
            titleRoot.setVisibility(View.VISIBLE);
            selectLineRoot.setVisibility(View.VISIBLE);
            // Here line is the divider field again, shown or hidden together with the tab rows.
            line.setVisibility(View.VISIBLE);
        } else {
            titleRoot.setVisibility(View.GONE);
            selectLineRoot.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    // 选择tab
    private void selectTab(int index) {
        if (selectLines.size() > 0) {
            for (int i = 0; i < selectLines.size(); i++) {
                TextView selectLine = selectLines.get(i);
                selectLine.setVisibility(View.INVISIBLE);
            }
            // index must be below the number of lines; with more than one page that number equals
            // the page count, so pager positions map one to one onto lines.
            TextView selectLine = selectLines.get(index);
            selectLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加信息提供页
     */
    protected abstract void bindPages(List<InfoPage> pages);

    @Override
    public void createView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_web_item, null);
        viewPager = rootView.findViewById(R.id.debug_plugin_message_web_action_vp);
        titleRoot = rootView.findViewById(R.id.debug_plugin_message_web_child_title_root);
        selectLineRoot = rootView.findViewById(R.id.debug_plugin_message_web_action_select_line_root);
        line = (TextView) rootView.findViewById(R.id.debug_plugin_message_web_action_line);
        // Pages must be bound before refreshTabs and the adapter read infoViews, or both would see
        // an empty list.
        bindPages(infoViews);
        refreshTabs();
        pagerAdapter = new BaseVPAdapter(infoViews);
        viewPager.setAdapter(pagerAdapter);

        // 设置监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Page keys are recorded here, on each selection the pager reports, using the same
                // index as infoViews.
                DebugConfig.getInstance().recordPage(infoViews.get(position).getPageKey());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void destroy() {

        // 注销各个展示的key
        if (selectLines != null) {
            selectLines.clear();
            selectLineRoot = null;
        }

        // 清除信息提供的内容，并释放监听器
        if (infoViews != null) {
            for (InfoPage page : infoViews) {
                page.getLoader().release();
            }
            infoViews.clear();
            infoViews = null;
        }

    }
}
