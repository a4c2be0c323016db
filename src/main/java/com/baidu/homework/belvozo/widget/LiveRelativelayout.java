/*
 * A RelativeLayout that reports its own size to one listener whenever a layout outside portrait
 * orientation ends with a width or height unlike the last reported pair. onLayout lets
 * RelativeLayout place the children first, then takes the size from r-l and b-t. It hands the
 * listener both sizes and keeps the new one in oldWidth and oldHeight for the next comparison.
 * onSizeChanged adds nothing beyond the patch check.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveRelativelayout extends RelativeLayout {
    /**
     * Checked through PatchProxy.proxy at the top of each method; when a Robust patch handles the
     * call, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tracks the last reported size for this instance only; both start at 0, which the first
     * report passes as its old size.
     */
    private int oldWidth;
    private int oldHeight;
    private RelativelayoutSizeChangeListener mSizeListener;

    public LiveRelativelayout(Context context) {
        super(context);
    }

    public LiveRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 14958, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Portrait layouts neither notify nor update the stored size.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            int w = r - l;
            int h = b - t;
            // Without a listener the stored size is not updated either, so a listener set later is
            // compared against the size from before it was removed.
            if (mSizeListener != null) {
                // Example: stored 1920x1080, new bounds 1080x1920 → callback (1080, 1920, 1920,
                // 1080), then 1080x1920 is stored.
                if (w != oldWidth || h != oldHeight) {
                    logging.DebugLogger.log("setSplitScreen  changelistener 横竖屏状态 " + getResources().getConfiguration().orientation);
                    mSizeListener.onSizeChange(w, h, oldWidth, oldHeight);
                    oldHeight = h;
                    oldWidth = w;
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 14957, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setSizeChangedListener(RelativelayoutSizeChangeListener listener) {
        mSizeListener = listener;
    }

    public interface RelativelayoutSizeChangeListener {
        /**
         * @param w 当前的宽度
         * @param h 当前的高度
         * @param oldw 父布局以前的宽度
         * @param oldh 父布局以前的高度
         */
        void onSizeChange(int w, int h, int oldw, int oldh);
    }
}
