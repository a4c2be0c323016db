/*
 * Adds horizontal insets to grid items so that neighbouring columns are spacing pixels apart while
 * the outer edges get none. The column is taken from the adapter position modulo the column count.
 */
package com.baidu.homework.activity.live.main.gradeDialog.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public  class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int spacing;
    private int columns;

    public SpaceItemDecoration(int spacing, int columns) {
        this.columns = columns;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1977, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;

        // Integer maths: with spacing 12 and 3 columns, columns 0, 1 and 2 get left/right of 0/8,
        // 4/4 and 8/0. Each inner gap then totals 12, and every item loses the same 8 pixels of
        // width.
        outRect.left = column * spacing / columns;
        outRect.right = spacing - (column + 1) * spacing / columns;
    }
}
