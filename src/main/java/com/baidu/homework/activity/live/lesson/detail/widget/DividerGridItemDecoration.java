/*
 * Paints grid dividers for a RecyclerView beneath its items. onDraw first draws a horizontal line
 * along the bottom of each attached child, then a short bar near each child's top right corner.
 * Both passes loop over the children currently attached to the parent, so only on-screen items get
 * decorations. Sizes come from the drawables and thicknesses passed to the constructor, plus
 * dimension resources read through the stored context.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Drawable verticalDivider;
    private int verticalDividerWidth; //分割线宽度

    private Drawable horizontalDivider;
    private int horizontalDividerHeight; //分割线高度

    private Context context;

    public DividerGridItemDecoration(Context context, Drawable verticalDivider, int verticalDividerWidth, Drawable horizontalDivider, int horizontalDividerHeight) {
        this.context = context;
        this.verticalDivider = verticalDivider;
        this.verticalDividerWidth = verticalDividerWidth;
        this.horizontalDivider = horizontalDivider;
        this.horizontalDividerHeight = horizontalDividerHeight;
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        if (PatchProxy.proxy(new Object[]{c, parent}, this, changeQuickRedirect, false, 1263, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The bar is one live_common_view_height wide and ends at the child's right edge.
            // Vertically it starts 9 dp below the child's top and is verticalDividerWidth tall, so
            // the width field sets a height here.
            int left = (int) (child.getLeft() + child.getWidth() - context.getResources().getDimension(R.dimen.live_common_view_height));
            int right = (int) (left + context.getResources().getDimension(R.dimen.live_common_view_height));
            final int top = child.getTop() + DensityUtils.dp(9.0f);
            final int bottom = top + verticalDividerWidth;
            verticalDivider.setBounds(left, top, right, bottom);
            verticalDivider.draw(c);
        }

    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        if (PatchProxy.proxy(new Object[]{c, parent}, this, changeQuickRedirect, false, 1264, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The column is taken from the child's index among attached children, assuming three
            // columns. Indexes 0, 3, 6 … have their left end pulled in by live_common_space_30,
            // and indexes 2, 5, 8 … their right end, while the middle column spans the full child
            // width. Example: child 4 gives pos 1, a full-width line.
            int pos = i % 3;
            int left = pos == 0 ? (int) (child.getLeft() + context.getResources().getDimension(R.dimen.live_common_space_30)) : child.getLeft();
            int right = pos == 2 ? (int) (child.getRight() - context.getResources().getDimension(R.dimen.live_common_space_30)) : child.getRight();
            final int top = child.getBottom();
            final int bottom = top + horizontalDividerHeight;
            horizontalDivider.setBounds(left, top, right, bottom);
            horizontalDivider.draw(c);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 1262, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

}
