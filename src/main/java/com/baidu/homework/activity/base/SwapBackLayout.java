/*
 * Watches the touches going to its children. A press that starts within 24dp of the left edge and
 * moves right by more than the touch slop is intercepted, and the layout takes the rest of the
 * gesture. Releasing more than a third of the width to the right of the press finishes the hosting
 * activity. setSwapBackEnabled(false) or disabling the view turns the gesture off.
 */
package com.baidu.homework.activity.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame that closes its activity when the user swipes right from the left edge.
 */
public class SwapBackLayout extends FrameLayout {

    private boolean swapBackEnabled = true;
    private final int edgeSize;
    private final int touchSlop;
    private float downX;
    private boolean fromEdge;

    public SwapBackLayout(Context context) {
        this(context, null);
    }

    public SwapBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24dp in pixels; at density 3 that is 72px.
        edgeSize = (int) (24 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwapBackEnabled(boolean enabled) {
        swapBackEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swapBackEnabled || !isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Decided at each press and kept until the next one.
                fromEdge = downX <= edgeSize;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only rightward travel counts; leftward or purely vertical moves never intercept.
                if (fromEdge && ev.getX() - downX > touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With a width of 1080px, the release must land more than 360px right of the press. A
        // context that is not an Activity, such as a wrapper, never finishes anything.
        if (swapBackEnabled && isEnabled() && fromEdge && ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getX() - downX > getWidth() / 3f && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
            return true;
        }
        // Edge gestures stay consumed even when the release falls short, so the activity simply
        // stays open.
        return fromEdge || super.onTouchEvent(ev);
    }
}
