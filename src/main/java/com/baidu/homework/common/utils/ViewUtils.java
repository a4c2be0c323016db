package com.baidu.homework.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View helpers.
 */
public class ViewUtils {

    /** Takes the view out of its parent, if it has one. */
    public static void removeView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Sets the top padding, keeping the other three. */
    public static void setPaddingTop(View view, int top) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }
}
