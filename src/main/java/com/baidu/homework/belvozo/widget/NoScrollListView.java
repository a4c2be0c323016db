/*
 * A ListView that ignores its parent's height limit when measuring, so it grows to the full height
 * of its items.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoScrollListView extends ListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures with an unbounded AT_MOST height so every item is laid out and the list itself never scrolls
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 14989, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits without clashing with
        // the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

}
