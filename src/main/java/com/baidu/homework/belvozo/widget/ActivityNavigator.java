package com.baidu.homework.belvozo.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.syronix.airclass.sale.R;

/**
 * Sets the texts of a list page's empty and error states: after {@link #show()} the list shows
 * them when a load brings nothing or fails.
 */
public class ActivityNavigator {
    private final Activity activity;
    private final ListPullView listPullView;
    private String emptyText;
    private String errorText;

    public ActivityNavigator(Activity activity, ListPullView listPullView) {
        this.activity = activity;
        this.listPullView = listPullView;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /** Puts the state views with the texts into the list; a text not set keeps the list's own. */
    public void show() {
        if (activity == null || listPullView == null) {
            return;
        }
        SwitchListViewUtil util = listPullView.getLayoutSwitchViewUtil();
        if (!TextUtils.isEmpty(emptyText)) {
            util.setViewForType(SwitchListViewUtil.ViewType.EMPTY_VIEW, stateView(R.layout.common_switch_empty, emptyText));
        }
        if (!TextUtils.isEmpty(errorText)) {
            util.setViewForType(SwitchListViewUtil.ViewType.ERROR_VIEW, stateView(R.layout.common_switch_error, errorText));
        }
    }

    private View stateView(int layoutId, String text) {
        View view = View.inflate(activity, layoutId, null);
        TextView textView = view.findViewById(R.id.common_switch_text);
        if (textView != null) {
            textView.setText(text);
        }
        return view;
    }
}
