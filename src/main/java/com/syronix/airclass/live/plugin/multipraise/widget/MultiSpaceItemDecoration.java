/*
 * Sets item offsets for a RecyclerView. Every item gets a bottom gap and half of a horizontal gap
 * on each side, except items whose layout position is a multiple of five, which get no side gap.
 * Both gaps are given in dp and converted to pixels once, in the constructor.
 */
package com.syronix.airclass.live.plugin.multipraise.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int horizontalSpacing;
    private int bottomSpacing;

    /**
     * With space 10 at density 2, horizontalSpacing becomes 20 px and each side gets 10 px.
     */
    public MultiSpaceItemDecoration(int space, int bottomSpacing) {
        this.horizontalSpacing = DensityUtils.dipToPx(space);
        this.bottomSpacing = DensityUtils.dipToPx(bottomSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 20054, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // Integer halving drops one pixel from an odd total: 21 px gives 10 on each side.
        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;
        outRect.bottom = bottomSpacing;
        // every fifth item, starting with the first, gets no horizontal spacing
        if (parent.getChildLayoutPosition(view) % 5 == 0) {
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
