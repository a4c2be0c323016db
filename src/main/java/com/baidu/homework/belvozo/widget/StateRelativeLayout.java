/*
 * Recomputes the alpha each time the drawable state changes, so pressing and releasing dim and
 * restore the whole layout together with its children.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that shows it is pressed: it dims while a finger is on it.
 */
public class StateRelativeLayout extends RelativeLayout {
    private static final float PRESSED_ALPHA = 0.6f;

    public StateRelativeLayout(Context context) {
        super(context);
    }

    public StateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A disabled layout stays fully opaque even when pressed.
        setAlpha(isPressed() && isEnabled() ? PRESSED_ALPHA : 1f);
    }
}
