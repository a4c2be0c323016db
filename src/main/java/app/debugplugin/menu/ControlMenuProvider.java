/*
 * Supplies the debug panel's control entries. It creates a clear-cache page and a refresh page for
 * the current activity, then adds each page's view to the given list under a title and a number.
 */
package app.debugplugin.menu;

import android.app.Activity;

import java.util.List;

import app.debugplugin.control.CacheClearControlView;
import app.debugplugin.control.RefreshControlView;
import com.work.debugplugin.base.BaseDebugPage;
import com.work.debugplugin.base.BasePage;

/**
 * 控制菜单项提供者
 */
public class ControlMenuProvider extends BaseDebugPage {
    
    public ControlMenuProvider(Activity activity) {
        super(activity);
    }
    
    @Override
    public void addControls(List<PageItem> pages) {
        BasePage clearCache = new CacheClearControlView(activity);
        BasePage refresh = new RefreshControlView(activity);
        
        // Entries are appended in this order, so clear cache comes before refresh.
        pages.add(new PageItem("clear cache", clearCache.getView(), 27));
        pages.add(new PageItem("refresh", refresh.getView(), 28));
    }
}
