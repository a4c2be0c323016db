/*
 * Builds the content of the debug floating panel: the list of tab pages, a filter view, and a
 * settings view whose listener resizes and moves the panel's inherited `content` view. getPages
 * creates every page object on each call and wraps each page's view in an InfoPage; the signal tab
 * is added only when a signal source is registered. getFilterView stores the FilterView it creates
 * in `activePage`, and release frees that view after the base class has released its own state.
 */
package debug.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.work.debugplugin.page.DebugBasePage;

import java.util.ArrayList;
import java.util.List;

import app.ui.database.DatabasePage;
import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.InfoPage;
import basicinfo.BasicInfoPage;
import controlpanel.ControlTabsView;
import debug.filter.FilterView;
import debug.info.view.BusinessInfoView;
import debugplugin.messagedebug.MessageDebugPage;
import debugplugin.ui.DebugSettingPage;
import logpage.LogPage;
import networkpage.NetworkPage;
import performance.PerformanceView;
import action.ActionRegistry;
import garmebex.GarmeBexView;

/**
 * 调试小浮层页面的内容显示页面
 *
 */

public class DebugPanelPage extends DebugBasePage {
    /**
     * Set by getFilterView and cleared by release; each call to getFilterView replaces it.
     */
    private FilterView activePage;

    public DebugPanelPage(Activity act){
        super(act);
    }

    @Override
    public void release() {
        super.release();
        // The null check keeps release harmless when no filter view was ever requested or when
        // release runs twice.
        if (activePage != null) {
            activePage.release();
            activePage = null;
        }
    }

    @Override
    public List<InfoPage> getPages() {
        List<InfoPage> pages = new ArrayList<>();
        BasePage msgPage = new MessageDebugPage(activity);
        BasePage logPage = new LogPage(activity);
        BasePage basicInfoPage = new BasicInfoPage(activity);
        BasePage fpsDebugPage = new PerformanceView(activity);
        BasePage netPage = new NetworkPage(activity);
        BasePage sigPage = new GarmeBexView(activity);
        BasePage ctrlPage = new ControlTabsView(activity);
        BasePage databasePage = new DatabasePage(activity);
        BasePage fieldPage = new BusinessInfoView(activity);

        // Tabs appear in insertion order; each InfoPage takes a label, the page's view and an int
        // argument.
        pages.add(new InfoPage("debug", msgPage.getPageView(), 5));
        pages.add(new InfoPage("basicInfo", basicInfoPage.getPageView(), 2));
        pages.add(new InfoPage("web", ctrlPage.getPageView(), 20));
        pages.add(new InfoPage("log", logPage.getPageView(), 1));
        pages.add(new InfoPage("network", netPage.getPageView(), 3));
        pages.add(new InfoPage("memory", fpsDebugPage.getPageView(), 4));
        pages.add(new InfoPage("business", fieldPage.getPageView(), 2));
        pages.add(new InfoPage("database", databasePage.getPageView(), 60));
        // The signal page object is built above either way, but its tab is appended last and only
        // while the registry reports a signal source.
        if (ActionRegistry.getInstance().getRegistry().getSignalSource() != null) {
            pages.add(new InfoPage("signal", sigPage.getPageView(), 40));
        }
        return pages;
    }

    @Override
    public View getFilterView() {
        activePage = new FilterView(activity);
        return activePage.getView();
    }

    @Override
    public View getSettingView() {
        DebugSettingPage settingPage = new DebugSettingPage(activity);
        settingPage.setListener(new DebugSettingPage.Listener() {
            @Override
            public void onSizeChanged(int sizeType) {
                // The cast requires `content` to sit in a FrameLayout; any other parent would
                // throw ClassCastException here.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
                boolean isLandScape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                int width;
                int height;

                // Example for type 1 on a 1080x1920 portrait screen: width 1080 and height
                // 1920*2/3 = 1280. In landscape (1920x1080) at a density where 80dp is 240px and
                // 20dp is 60px: width 1920/2+240 = 1200 and height 1080-60 = 1020. Any other
                // sizeType leaves params unchanged but still requests a layout.
                switch (sizeType) {
                    case 1:
                        if (isLandScape) {
                            width = ScreenUtil.getScreenWidth() / 2 + ScreenUtil.dp2px(80.0F);
                            height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(20.0F);
                        } else {
                            width = ScreenUtil.getScreenWidth();
                            height = ScreenUtil.getScreenHeight() * 2 / 3;
                        }
                        params.width = width;
                        params.height = height;
                        break;
                    // Type 2 nearly fills the screen: height is the screen height minus 20dp in
                    // both orientations, and landscape also takes 15dp off the width.
                    case 2:
                        if (isLandScape) {
                            height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(20.0F);
                            width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(15.0F);
                            params.width = width;
                            params.height = height;
                        } else {
                            width = ScreenUtil.getScreenWidth();
                            height = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(20.0F);
                            params.width = width;
                            params.height = height;
                        }
                        break;
                }
                // LayoutParams changes take effect only after a new layout pass, so this runs
                // after either branch.
                content.requestLayout();
            }

            @Override
            public void onPositionChanged(int positionType) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();

                // Margin and padding are reset first so the 15dp top padding from position 3 does
                // not stay after moving to another side.
                params.topMargin = 0;
                content.setPadding(0, 0, 0, 0);

                switch (positionType) {
                    case 1:
                        // Gravity is replaced, not combined; an unknown positionType keeps the
                        // previous gravity but still loses margin and padding.
                        params.gravity = Gravity.LEFT;
                        break;
                    case 2:
                        params.gravity = Gravity.RIGHT;
                        break;
                    case 3:
                        params.gravity = Gravity.TOP;
                        content.setPadding(0, ScreenUtil.dp2px(15.0F), 0, 0);
                        break;
                    case 4:
                        params.gravity = Gravity.BOTTOM;
                        break;
                }

                content.requestLayout();
            }
        });
        return settingPage.getView();
    }
}
