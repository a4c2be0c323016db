/*
 * Shows a caller-supplied empty view in place of the parent's default no-network state and chooses
 * which view takes the retry click. The public constructor builds a SwitchViewUtil around the list
 * view and keeps a reference to it. showView sends NO_NETWORK_VIEW to showNoNetView, which logs a
 * stat event, may attach the retry listener and passes the empty view to showCustomView. Other
 * types go to the parent. canShowNoNetView chooses whether clicks go through the retry button or
 * through the whole empty view.
 */
package com.baidu.homework.belvozo.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import stat.StatLogger;

public class NoNetSwitchListViewUtil extends SwitchListViewUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View emptyView;
    private int emptyViewIndex;
    private View retryButton;
    private boolean showNoNetListener = true;
    /**
     * The same instance is given to the parent, and is also kept here so that showNoNetView can
     * call showCustomView on it.
     */
    private SwitchViewUtil switchViewUtil;

    /**
     * Gives the parent a null listener, then sets up click handling in one of two ways, chosen by
     * canShowNoNetView.
     */
    public NoNetSwitchListViewUtil(Activity activity, View listView, View emptyView, Button noNetview, View.OnClickListener noNetViewLisenter, boolean canShowNoNetView) {
        this(activity, new SwitchViewUtil(activity, listView), null);
        this.emptyViewIndex = this.emptyViewIndex;
        this.emptyView = emptyView;
        this.retryButton = noNetview;
        this.showNoNetListener = canShowNoNetView;
        if (this.showNoNetListener) {
            // Registers the listener with the parent under NO_NETWORK_VIEW; the return skips the
            // fallback wiring below.
            setViewOnClickListener(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW, noNetViewLisenter);
            return;
        }
        // Without a retry button, the whole empty view takes the listener and
        // shows the no-network text.
        noNetview.setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.live_container_empty_text)).setText(activity.getResources().getString(R.string.live_common_no_net_zyb));
        emptyView.setOnClickListener(noNetViewLisenter);
    }

    private NoNetSwitchListViewUtil(Activity activity, SwitchViewUtil switchViewUtil, View.OnClickListener onClickListener) {
        super(activity, switchViewUtil, onClickListener);
        this.switchViewUtil = switchViewUtil;
    }

    /**
     * noNetView is the view that is displayed and layout is the view that receives the inherited
     * mNoNetViewListaner; the stat event is logged on every call.
     */
    public void showNoNetView(SwitchListViewUtil.ViewType type, View noNetView, View layout) {
        if (!PatchProxy.proxy(new Object[]{type, noNetView, layout}, this, changeQuickRedirect, false, 14506, new Class[]{SwitchListViewUtil.ViewType.class, View.class, View.class}, Void.TYPE).isSupported) {
            StatLogger.logEvent("YK_N383_2_1", "");
            if (this.showNoNetListener) {
                if (noNetView.hasOnClickListeners()) {
                    // Removes any touch listener, since a touch listener that consumes events
                    // would stop the click listener from firing.
                    noNetView.setOnTouchListener(null);
                }
                // When showNoNetListener is false, nothing is attached here, because the
                // constructor already put the listener on the empty view.
                if (type.equals(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW) && this.mNoNetViewListaner != null) {
                    layout.setOnClickListener(this.mNoNetViewListaner);
                }
            }
            this.switchViewUtil.showCustomView(noNetView);
        }
    }

    @Override
    public void showView(SwitchListViewUtil.ViewType type) {
        if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 14505, new Class[]{SwitchListViewUtil.ViewType.class}, Void.TYPE).isSupported) {
            if (type.equals(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW)) {
                // Passes emptyView as the view to show and retryButton as the view that takes the
                // click.
                showNoNetView(type, this.emptyView, this.retryButton);
            } else {
                super.showView(type);
            }
        }
    }
}
