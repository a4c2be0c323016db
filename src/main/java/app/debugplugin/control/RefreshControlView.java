/*
 * Builds the refresh control page by inflating the shared web control-item layout into rootView;
 * dismiss does nothing here.
 */
package app.debugplugin.control;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BasePage;

/**
 * 刷新操作页面
 */
public class RefreshControlView extends BasePage {

    public RefreshControlView(final Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // This is the same layout the clear-cache page inflates, again with no parent.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_web_control_item, null);

    }

    @Override
    protected void dismiss() {
    }

}
