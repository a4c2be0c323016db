package com.baidu.homework.common.ui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a main view for another view in the same place: the other view takes the main view's
 * slot in its parent (same index, same layout params) while the main view is hidden, and
 * showMainView puts the main view back.
 */
public class SwitchViewUtil {

    private final Context mContext;
    private final View mMainView;
    private View mCurrentView;

    public SwitchViewUtil(Context context, View mainView) {
        mContext = context;
        mMainView = mainView;
    }

    public Context getContext() {
        return mContext;
    }

    public View getMainView() {
        return mMainView;
    }

    /** Shows view in the main view's place; the same view again changes nothing. */
    public void showCustomView(View view) {
        if (view == null || view == mCurrentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent == null) {
            return;
        }
        removeCurrent(parent);
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null) {
            oldParent.removeView(view);
        }
        int index = parent.indexOfChild(mMainView);
        parent.addView(view, index + 1, mMainView.getLayoutParams());
        mMainView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        mCurrentView = view;
    }

    public void showMainView() {
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            removeCurrent(parent);
        }
        mMainView.setVisibility(View.VISIBLE);
    }

    private void removeCurrent(ViewGroup parent) {
        if (mCurrentView != null) {
            parent.removeView(mCurrentView);
            mCurrentView = null;
        }
    }
}
