/*
 * Pager view with three pages, Action, Console and Control, that jumps to the Action page when a
 * control event arrives. bindPages builds the pages and keeps the Action panel in actionPanel.
 * initView subscribes a ControlEventListener whose observer moves the pager and opens the panel's
 * debug or list tab. onDetach removes that observer and clears the listener.
 */
package controlpanel;

import android.app.Activity;

import com.work.debugplugin.base.BaseVpInfoView;

import java.util.List;

import console.WebConsolePage;
import com.work.debugplugin.base.BaseStore;
import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.InfoPage;
import app.debugplugin.menu.ControlMenuProvider;
import tabs.DebugTabsPage;
import message.webaction.ActionItem;

public class ControlTabsView extends BaseVpInfoView {
    private DebugTabsPage actionPanel;
    private ControlEventListener eventListener;

    public ControlTabsView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        eventListener = new ControlEventListener();
        eventListener.setObserver(new BaseStore.ChangeObserver<ActionItem>() {
            @Override
            public void onEvent(int type) {
                // Events that arrive before the page list exists are dropped.
                if (infoViews != null) {
                    if (type == 16 || type == 17) {
                        // switch to the "Action" tab
                        int index = 0;
                        for (int i = 0; i < infoViews.size(); i++) {
                            InfoPage infoPage = infoViews.get(i);
                            if (infoPage.getId() == 21) {
                                index = i;
                            }
                        }
                        viewPager.setCurrentItem(index, true);
                        // Type 16 opens the panel's debug tab and type 17 its list tab;
                        // actionPanel must already have been set by bindPages.
                        if (type == 16) {
                            actionPanel.showDebugTab();
                        }

                        if (type == 17) {
                            actionPanel.showListTab();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unhooks the observer before clearing, so the listener no longer points back at this
        // view.
        if (eventListener != null) {
            eventListener.setObserver(null);
            eventListener.clear();
        }
    }

    @Override
    public void bindPages(List<InfoPage> pages) {
        actionPanel = new DebugTabsPage(activity);
        BasePage webConsolePage = new WebConsolePage(activity);
        BasePage controlPage = new ControlMenuProvider(activity);
        // Id 21 is the value the event observer searches for, so changing it here means changing
        // it there too.
        InfoPage actionInfoPage = new InfoPage("Action", actionPanel.getView(), 21);
        InfoPage consolePage = new InfoPage("Console", webConsolePage.getView(), 25);
        InfoPage controlInfoPage = new InfoPage("Control", controlPage.getView(), 26);
        pages.add(actionInfoPage);
        pages.add(consolePage);
        pages.add(controlInfoPage);
    }
}
