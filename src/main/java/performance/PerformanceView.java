/*
 * Pager view that holds one page: PerformancePage, wrapped in an InfoPage titled performance with
 * id 4.
 */
package performance;

import android.app.Activity;

import com.work.debugplugin.base.BaseVpInfoView;

import java.util.List;

import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.InfoPage;
import performancepage.PerformancePage;

public class PerformanceView extends BaseVpInfoView {
    public PerformanceView(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindPages(List<InfoPage> pages) {
        BasePage performancePage = new PerformancePage(activity);
        InfoPage performanceInfoPage = new InfoPage("performance", performancePage.getView(), 4);
        pages.add(performanceInfoPage);
    }
}
