package com.dradenor.yike.lesson.common.widget;

import android.graphics.drawable.GradientDrawable;

/**
 * A rectangle drawn in code: a solid colour, or a left-to-right gradient, with rounded corners and
 * an optional stroke.
 */
public class RetangleShapeDrawableView extends GradientDrawable {
    public RetangleShapeDrawableView() {
        super();
        setShape(RECTANGLE);
    }

    /** A left-to-right gradient from startColor to endColor. */
    public RetangleShapeDrawableView(int startColor, int endColor) {
        super(Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        setShape(RECTANGLE);
    }
}
