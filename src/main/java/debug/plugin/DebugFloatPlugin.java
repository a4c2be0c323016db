/*
 * Puts a floating container with a draggable switch button and an info button over the activity's
 * content view. The first click on the switch lazily builds a DebugPanelPage; each click toggles
 * the panel, hiding the switch while the panel is open, and the panel's callback shows the switch
 * again. initView must run before any click, and getView relies on debugPage having been built by
 * a first click. release detaches the container and releases the panel if it exists.
 */
package debug.plugin;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.Callback2;
import com.work.debugplugin.R;
import com.work.debugplugin.page.DebugBasePage;
import com.work.debugplugin.util.DragFloatActionButton;

import com.work.debugplugin.base.BasePage;
import debug.panel.DebugPanelPage;

/**
 * 调试模式入口控制器
 * 包括调试模式的切换、入口页面管理等
 *
 */

public class DebugFloatPlugin extends BasePage {

    private ViewGroup rootView;
    private ViewGroup pageContainer; //浮层布局的根view
    private DebugBasePage debugPage; //调试面板页面, 首次点击开关时创建
    private DragFloatActionButton switchButton; //调试面板开关按钮
    public DragFloatActionButton infoButton; //信息按钮

    public DebugFloatPlugin(Activity activity) {
        super(activity);
    }

    /**
     * Builds the panel only once; later calls reuse the same instance, so initView on it also runs
     * only once.
     */
    private void showDebugPage() {
        if (debugPage == null) {
            debugPage = new DebugPanelPage(activity);
            debugPage.setCallback(new Callback2() {
                @Override
                public void callback(Object o) {
                    // Called by the panel to bring the switch back, since the switch is hidden
                    // while the panel is shown.
                    switchButton.setVisibility(View.VISIBLE);
                }
            });
            debugPage.initView();
        }
    }

    @Override
    public View getView() {
        return debugPage.getView();
    }

    @Override
    public void initView() {
        rootView = activity.findViewById(android.R.id.content);
        // Inflated with attachToRoot false so that the container is added to rootView explicitly
        // further down.
        pageContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_layout, rootView, false);
        switchButton = pageContainer.findViewById(R.id.debug_plugin_switch_bt);
        infoButton = pageContainer.findViewById(R.id.debug_show_info);

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugPage();
                // togglePage returning true means the panel is now shown, so the switch is hidden
                // to stay out of the way.
                if (debugPage.togglePage()) {
                    switchButton.setVisibility(View.GONE);
                } else {
                    switchButton.setVisibility(View.VISIBLE);
                }
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rootView.addView(pageContainer);
        pageContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        // Removing from the parent first detaches the overlay from the activity; nulling the field
        // makes a second release skip this block.
        if (pageContainer != null) {
            ViewGroup parentView = (ViewGroup) pageContainer.getParent();
            if (parentView != null) {
                parentView.removeView(pageContainer);
            }
            pageContainer.removeAllViews();
            pageContainer = null;
        }
        // debugPage exists only if the switch was clicked at least once.
        if (debugPage != null) {
            Log.e("debug_page", "release debugPage");
            debugPage.release();
        }
    }
}
