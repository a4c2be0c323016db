/*
 * A TextViewWithPoint whose only change is its layout resource: getLayoutRes returns
 * R.layout.new_textview_withpoint.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;

public class NewTextViewWithPoint extends TextViewWithPoint {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NewTextViewWithPoint(Context context) {
        // The one- and two-argument constructors chain to the three-argument one with null attrs
        // and default style 0.
        this(context, null);
    }

    public NewTextViewWithPoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTextViewWithPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_textview_withpoint;
    }
}
