package com.baidu.homework.common.ui.list.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.zhilinzhixue.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Switches a content view between its own content and the standard page states: loading,
 * empty, error, no network and "loading failed, tap to retry". Each state's view is the app's
 * default unless the caller gives a view or layout for it. The retry listener given at
 * construction goes to the error, no-network and retry views.
 */
public class SwitchListViewUtil {

    public enum ViewType {
        MAIN_VIEW,
        LOADING_VIEW,
        EMPTY_VIEW,
        ERROR_VIEW,
        NO_NETWORK_VIEW,
        LOADING_ERROR_RETRY
    }

    protected final Activity mActivity;
    protected final SwitchViewUtil mSwitchViewUtil;
    protected View.OnClickListener mNoNetViewListaner;

    private final Map<ViewType, View> views = new EnumMap<>(ViewType.class);
    private final Map<ViewType, Integer> layouts = new EnumMap<>(ViewType.class);
    private final Map<ViewType, View.OnClickListener> listeners = new EnumMap<>(ViewType.class);

    public SwitchListViewUtil(Activity activity, View contentView) {
        this(activity, contentView, null);
    }

    public SwitchListViewUtil(Activity activity, View contentView, View.OnClickListener retryListener) {
        this(activity, new SwitchViewUtil(activity, contentView), retryListener);
    }

    public SwitchListViewUtil(Activity activity, int contentViewId, View.OnClickListener retryListener) {
        this(activity, activity.findViewById(contentViewId), retryListener);
    }

    protected SwitchListViewUtil(Activity activity, SwitchViewUtil switchViewUtil, View.OnClickListener retryListener) {
        mActivity = activity;
        mSwitchViewUtil = switchViewUtil;
        mNoNetViewListaner = retryListener;
        layouts.put(ViewType.LOADING_VIEW, R.layout.common_switch_loading);
        layouts.put(ViewType.EMPTY_VIEW, R.layout.common_switch_empty);
        layouts.put(ViewType.ERROR_VIEW, R.layout.common_switch_error);
        layouts.put(ViewType.NO_NETWORK_VIEW, R.layout.common_switch_no_network);
        layouts.put(ViewType.LOADING_ERROR_RETRY, R.layout.common_switch_error);
        if (retryListener != null) {
            listeners.put(ViewType.ERROR_VIEW, retryListener);
            listeners.put(ViewType.NO_NETWORK_VIEW, retryListener);
            listeners.put(ViewType.LOADING_ERROR_RETRY, retryListener);
        }
    }

    public void setViewForType(ViewType type, View view) {
        views.put(type, view);
        bindListener(type, view);
    }

    public void setLayoutIdForType(ViewType type, int layoutId) {
        layouts.put(type, layoutId);
        views.remove(type);
    }

    public void setViewOnClickListener(ViewType type, View.OnClickListener listener) {
        listeners.put(type, listener);
        bindListener(type, views.get(type));
    }

    /** The view a state shows, built from its layout on first use; null for MAIN_VIEW. */
    public View getViewForType(ViewType type) {
        if (type == ViewType.MAIN_VIEW) {
            return null;
        }
        View view = views.get(type);
        if (view == null) {
            Integer layout = layouts.get(type);
            if (layout == null) {
                return null;
            }
            view = LayoutInflater.from(mActivity).inflate(layout, null);
            views.put(type, view);
            bindListener(type, view);
        }
        return view;
    }

    public void showView(ViewType type) {
        if (type == ViewType.MAIN_VIEW) {
            mSwitchViewUtil.showMainView();
            return;
        }
        View view = getViewForType(type);
        if (view != null) {
            mSwitchViewUtil.showCustomView(view);
        }
    }

    /** Shows view for the state and keeps it as that state's view. */
    public void showView(ViewType type, View view) {
        if (view != null) {
            setViewForType(type, view);
        }
        showView(type);
    }

    private void bindListener(ViewType type, View view) {
        View.OnClickListener listener = listeners.get(type);
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
    }
}
