/*
 * Calls one listener from onSizeChanged after the FrameLayout has handled the change; on the first
 * layout oldw and oldh are 0.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that tells a listener when its size changes. */
public class SizeChangeFrameLayout extends FrameLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * One listener only: setting another replaces it, and null stops the calls.
     */
    private OnSizeChangedListener listener;

    public SizeChangeFrameLayout(Context context) {
        super(context);
    }

    public SizeChangeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a listener, a size change is handled by FrameLayout alone.
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
