package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text button that shrinks a little while pressed and dims while its work is loading. */
public class PressScaleTextView extends TextView {
    private static final float PRESSED_SCALE = 0.95f;
    private boolean loading;

    public PressScaleTextView(Context context) {
        super(context);
    }

    public PressScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? PRESSED_SCALE : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        setAlpha(loading ? 0.5f : 1f);
    }
}
