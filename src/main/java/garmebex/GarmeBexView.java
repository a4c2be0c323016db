/*
 * Pager view that puts three pages together, a console, the sign history list and a signal test
 * form, each wrapped in an InfoPage with its own id.
 */
package garmebex;

import android.app.Activity;

import com.work.debugplugin.base.BaseVpInfoView;

import java.util.List;

import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.InfoPage;
import app.console.ConsolePage;
import lannora.LannoRaView;
import signtest.SignTestView;

public class GarmeBexView extends BaseVpInfoView {
    public GarmeBexView(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindPages(List<InfoPage> pages) {
        BasePage consolePage = new ConsolePage(activity);
        // History shows LannoRaView, which lists the records kept by SignHistory.
        BasePage lannoRaPage = new LannoRaView(activity);
        BasePage signTestPage = new SignTestView(activity);
        InfoPage console = new InfoPage("Console", consolePage.getView(), 41);

        InfoPage messageInfoPage = new InfoPage("History", lannoRaPage.getView(), 42);

        pages.add(console);
        pages.add(messageInfoPage);
        // Pages appear in the order they are added: Console, History, then Signal Debug, with ids
        // 41 to 43.
        pages.add(new InfoPage("Signal Debug", signTestPage.getView(), 43));
    }
}
