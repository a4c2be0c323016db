/*
 * Grid view that grows tall enough to show every row, for use inside a scrolling parent where a
 * plain GridView would get a bounded height and scroll by itself. Only the height measure spec is
 * replaced; GridView still measures the width.
 */
package com.baidu.homework.activity.live.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridViewInScrollView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;


    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public GridViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a Robust patch is installed for this method, PatchProxy runs it and the measuring
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2718, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The layout preview keeps the normal measure. At runtime the height becomes AT_MOST with
        // Integer.MAX_VALUE >> 2 (536870911), which fits the 30-bit size field of a MeasureSpec,
        // so GridView adds up all its rows.
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measure with an unbounded height so the grid shows all rows inside a scrolling parent
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
