/*
 * Keeps a colour style and an on/off flag, and paints the text with the style's gradient only
 * while both are set: the flag is on and the style is not null. Each setter and every size change
 * calls applyShader, which rebuilds the paint's shader from the current state or clears it. The
 * order of the two setters does not matter, since each one re-checks both.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that can paint its text with a top-to-bottom colour gradient (the chat names of
 * students with a privilege).
 */
public class ColorFulTextView extends TextView {

    /** A gradient from a top colour to a bottom colour. */
    public static class ColorStyle {
        public final int topColor;
        public final int bottomColor;

        public ColorStyle(int topColor, int bottomColor) {
            this.topColor = topColor;
            this.bottomColor = bottomColor;
        }

        /** From "#RRGGBB" texts; null when either is missing or not a colour. */
        public static ColorStyle of(String top, String bottom) {
            if (TextUtils.isEmpty(top) || TextUtils.isEmpty(bottom)) {
                return null;
            }
            try {
                // Any text that parseColor rejects throws IllegalArgumentException, so a bad
                // colour yields null and the text keeps its plain colour.
                return new ColorStyle(Color.parseColor(top.trim()), Color.parseColor(bottom.trim()));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    private ColorStyle colorStyle;
    private boolean colorFulEnable;

    public ColorFulTextView(Context context) {
        super(context);
    }

    public ColorFulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFulTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorFul(ColorStyle style) {
        this.colorStyle = style;
        applyShader();
    }

    public void setColorFulEnable(boolean enable) {
        this.colorFulEnable = enable;
        applyShader();
    }

    public boolean isColorFulEnable() {
        return colorFulEnable && colorStyle != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end point depends on the view's height, so it is rebuilt once the real
        // size is known.
        applyShader();
    }

    private void applyShader() {
        if (isColorFulEnable()) {
            // Before layout the height is 0, so the text size is used instead. For example, a 42px
            // text size gives a gradient from y=0 to y=42 until onSizeChanged supplies the real
            // height.
            float height = getHeight() > 0 ? getHeight() : getTextSize();
            // With CLAMP, anything below the gradient's end keeps the bottom colour.
            getPaint().setShader(new LinearGradient(0, 0, 0, height, colorStyle.topColor, colorStyle.bottomColor, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        // Redraws the text with the new shader.
        invalidate();
    }
}
