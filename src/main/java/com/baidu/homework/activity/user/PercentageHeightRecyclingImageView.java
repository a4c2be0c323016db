/*
 * Draws a recycling image view whose height is its measured width times heightFactor. For example,
 * a width of 400 with a factor of 0.75 gives a height of 300.
 */
package com.baidu.homework.activity.user;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PercentageHeightRecyclingImageView extends RecyclingImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 0, so the view measures to zero height until setHeightFactor is called.
     */
    private float heightFactor;

    public PercentageHeightRecyclingImageView(Context context) {
        super(context);
    }

    public PercentageHeightRecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3515, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Keeps the width from the normal measure pass and replaces only the height. The cast
            // truncates, so 333 × 0.5 = 166.5 becomes 166.
            setMeasuredDimension(getMeasuredWidth(), (int) ((((float) getMeasuredWidth()) * heightFactor)));
        }
    }

    public void setHeightFactor(float heightFactor) {
        if (!PatchProxy.proxy(new Object[]{new Float(heightFactor)}, this, changeQuickRedirect, false, 3514, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            this.heightFactor = heightFactor;
            // Requests a new layout so the changed factor takes effect without waiting for another
            // size change.
            requestLayout();
        }
    }
}
