package app.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.airclass.lib_teaching_plugin.R;

/**
 * The keyboard binding of a plugin's web page: the page, the screen and the layer it shows in. It
 * is kept on the page's view (tag live_keyboard_tag) for as long as the page is shown.
 */
public class KeyboardBinder {
    public final Activity activity;
    public final ViewGroup contentView;
    public final HybridWebView webView;

    public KeyboardBinder(Activity activity, ViewGroup contentView, HybridWebView webView) {
        this.activity = activity;
        this.contentView = contentView;
        this.webView = webView;
    }

    /** The page is hidden: the binding is taken off the page's view. */
    public void unbind() {
        if (webView != null && webView.getTag(R.id.live_keyboard_tag) == this) {
            webView.setTag(R.id.live_keyboard_tag, null);
        }
    }
}
