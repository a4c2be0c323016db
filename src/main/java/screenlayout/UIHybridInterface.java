package screenlayout;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading mark over the teacher's picture of a split replay screen, shown while the picture
 * is loading.
 */
public class UIHybridInterface {
    private static final UIHybridInterface INSTANCE = new UIHybridInterface();

    private String config = "";
    private ProgressBar loading;

    public static UIHybridInterface getInstance() {
        return INSTANCE;
    }

    /** The page's loading settings (its tip); kept for the next attach. */
    public UIHybridInterface setConfig(String config) {
        this.config = config == null ? "" : config;
        return this;
    }

    /** Puts the (hidden) loading mark into container, replacing an earlier one. */
    public UIHybridInterface attach(Activity activity, ViewGroup container) {
        if (loading != null && loading.getParent() instanceof ViewGroup) {
            ((ViewGroup) loading.getParent()).removeView(loading);
        }
        loading = null;
        if (activity == null || container == null) {
            return this;
        }
        loading = new ProgressBar(activity);
        loading.setContentDescription(config);
        loading.setVisibility(android.view.View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(loading, lp);
        return this;
    }

    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(android.view.View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(android.view.View.GONE);
        }
    }
}
