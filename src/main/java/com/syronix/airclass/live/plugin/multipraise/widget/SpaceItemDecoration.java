/*
 * Gives the same offsets as the dp-based decoration, but takes both gaps in pixels and uses them
 * as given: half the horizontal gap on each side, the full bottom gap below, and no side gap at
 * layout positions 0, 5, 10 and so on.
 */
package com.syronix.airclass.live.plugin.multipraise.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int horizontalSpacing;
    private int bottomSpacing;

    /** Both spacings are in px. */
    public SpaceItemDecoration(int horizontalSpacing, int bottomSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 20055, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // With horizontalSpacing 15, each side gets 7 px, which is one pixel short of the total.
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
