/*
 * Tab container that builds the action list, history and test pages and registers them as Debug,
 * History and List tabs. Each tab gets a numeric id that showPage uses to switch to it.
 */
package tabs;

import android.app.Activity;

import java.util.List;

import action.ActionTestPage;
import com.work.debugplugin.base.BaseDebugPage;
import com.work.debugplugin.base.BasePage;
import app.debugplugin.history.ActionHistoryPage;
import message.webaction.ActionListPage;

public class DebugTabsPage extends BaseDebugPage {

    public DebugTabsPage(Activity activity) {
        super(activity);
    }

    @Override
    public void getPages(List<PageItem> itemList) {
        BasePage actionListPage = new ActionListPage(activity);
        BasePage actionHistoryPage = new ActionHistoryPage(activity);
        BasePage actionTestPage = new ActionTestPage(activity);
        // page ids: 22 = list, 23 = debug, 24 = history
        itemList.add(new PageItem("Debug", actionTestPage.getView(), 23));
        itemList.add(new PageItem("History", actionHistoryPage.getView(), 24));
        itemList.add(new PageItem("List", actionListPage.getView(), 22));
    }

    /**
     * Ids must match those given in getPages: 22 selects List, 23 selects Debug.
     */
    public void showListTab(){
        showPage(22);
    }

    public void showDebugTab(){
        showPage(23);
    }
}
