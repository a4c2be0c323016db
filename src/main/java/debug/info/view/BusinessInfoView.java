/*
 * Debug view that adds a single page keyed "business" to its parent's page list, built from a
 * BusinessPage's content with 50 as InfoPage's third argument.
 */
package debug.info.view;

import android.app.Activity;

import com.work.debugplugin.base.BaseVpInfoView;

import java.util.List;

import business.BusinessPage;
import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.InfoPage;
public class BusinessInfoView extends BaseVpInfoView {
    public BusinessInfoView(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindPages(List<InfoPage> pageList) {
        BasePage page = new BusinessPage(activity);
        pageList.add(new InfoPage("business", page.getContent(), 50));
    }
}
