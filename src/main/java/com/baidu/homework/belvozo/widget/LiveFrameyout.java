/*
 * A FrameLayout that, when not in portrait, tells one registered listener each time its laid-out
 * size differs from the size it last reported. onLayout runs the normal layout, derives the size
 * from its bounds and compares it with oldWidth and oldHeight. It passes the new and the previous
 * size to the listener, then stores the new one. onSizeChanged only forwards to FrameLayout.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveFrameyout extends FrameLayout {
    /**
     * Robust patch hook: each method hands it to PatchProxy.proxy first, and returns at once when
     * a loaded patch reports the call as handled.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Size last sent to the listener, 0 until the first report, so the first callback gets 0 and 0
     * as the old size.
     */
    private int oldWidth;
    private int oldHeight;
    private FrameyoutSizeChangeListener mSizeListener;

    public LiveFrameyout(Context context) {
        super(context);
    }

    public LiveFrameyout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveFrameyout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 14956, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // In portrait nothing is compared or stored, so after rotating back the size is checked
        // against the last non-portrait report.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // For example l=0, r=1920, t=0, b=1080 gives w=1920 and h=1080.
            int w = r - l;
            int h = b - t;
            if (mSizeListener != null) {
                // A relayout at the same size sends nothing; the old values are passed before
                // being overwritten.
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
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 14955, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Passing null stops reports, and the stored size then stays frozen because it changes only
     * when a report is sent.
     */
    public void setSizeChangedListener(FrameyoutSizeChangeListener listener) {
        mSizeListener = listener;
    }

    public interface FrameyoutSizeChangeListener {
        /**
         * @param w 当前的宽度
         * @param h 当前的高度
         * @param oldw 父布局以前的宽度
         * @param oldh 父布局以前的高度
         */
        void onSizeChange(int w, int h, int oldw, int oldh);
    }
}
