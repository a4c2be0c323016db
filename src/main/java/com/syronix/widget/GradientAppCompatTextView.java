package com.syronix.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose letters can be painted with a left-to-right colour gradient across the text's
 * width (setGradientColor) or back in one plain colour (setDefaultColor).
 */
public class GradientAppCompatTextView extends AppCompatTextView {

    private int[] gradientColors;
    private float[] gradientPositions;

    public GradientAppCompatTextView(Context context) {
        super(context);
    }

    public GradientAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param colors    the gradient's colours, left to right
     * @param positions where each colour sits, 0 to 1; null spreads them evenly
     */
    public void setGradientColor(int[] colors, float[] positions) {
        gradientColors = colors;
        gradientPositions = positions;
        applyGradient();
        invalidate();
    }

    /** Drops any gradient and paints the text in one colour. */
    public void setDefaultColor(int color) {
        gradientColors = null;
        gradientPositions = null;
        getPaint().setShader(null);
        setTextColor(color);
    }

    private void applyGradient() {
        if (gradientColors == null || gradientColors.length < 2) {
            getPaint().setShader(null);
            return;
        }
        float width = getPaint().measureText(getText().toString());
        if (width <= 0) {
            width = getWidth();
        }
        getPaint().setShader(new LinearGradient(0, 0, Math.max(width, 1f), 0,
                gradientColors, gradientPositions, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (gradientColors != null) {
            applyGradient();
        }
    }
}
