package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A header-and-list layout whose header scrolls away with the list: the list page tells it
 * whether its list stands at the top; only then does a downward drag go to the header instead of
 * the list.
 */
public class StickyNavLayoutCopy extends LinearLayout {
    private static volatile boolean isToTop = true;

    private float lastY;

    public StickyNavLayoutCopy(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyNavLayoutCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setIsToTop(boolean toTop) {
        isToTop = toTop;
    }

    public static boolean isToTop() {
        return isToTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // a pull down while the list is at its top brings the header back
                if (dy > 0 && isToTop && getScrollY() > 0) {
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
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int dy = (int) (ev.getY() - lastY);
            lastY = ev.getY();
            // the header (the first child) scrolls away at most its own height
            int header = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
            scrollTo(0, Math.min(header, Math.max(0, getScrollY() - dy)));
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
