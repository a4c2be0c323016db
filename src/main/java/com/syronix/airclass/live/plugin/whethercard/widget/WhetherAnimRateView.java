package com.syronix.airclass.live.plugin.whethercard.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar of one answer of the yes/no card: it grows from its shortest to its longest length as
 * the share of the class that chose the answer goes from 0 to 100, with the share written above
 * it. A new share animates from the one shown.
 */
public class WhetherAnimRateView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int barGraphWidth = 40;
    private int barGraphMinLength = 20;
    private int barGraphMaxLength = 200;
    private int bottomPadding;
    private float radius;
    private int percent;
    private float shownPercent;
    private ValueAnimator animator;

    public WhetherAnimRateView(Context context) {
        this(context, null);
    }

    public WhetherAnimRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.GRAY);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The bar's colour; an RGB value without alpha is drawn opaque. */
    public void setBarGraphColor(int color) {
        barPaint.setColor((color >>> 24) == 0 ? color | 0xFF000000 : color);
        invalidate();
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        invalidate();
    }

    public void setmBarGraphWidth(int width) {
        this.barGraphWidth = width;
        invalidate();
    }

    public void setmBarGraphMinLength(int length) {
        this.barGraphMinLength = length;
        invalidate();
    }

    public void setmBarGraphMaxLength(int length) {
        this.barGraphMaxLength = length;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Shows the share (0-100, clamped) of the class that chose this answer. */
    public void setCurrentPercentValue(int value) {
        percent = Math.max(0, Math.min(100, value));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shownPercent, percent);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            shownPercent = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public int getCurrentPercentValue() {
        return percent;
    }

    /** The bar's length for the share shown. */
    public float barLength() {
        return barGraphMinLength + (barGraphMaxLength - barGraphMinLength) * shownPercent / 100f;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float bottom = getHeight() - bottomPadding;
        float top = Math.max(0, bottom - barLength());
        bar.set(cx - barGraphWidth / 2f, top, cx + barGraphWidth / 2f, bottom);
        float r = Math.min(radius, barGraphWidth / 2f);
        canvas.drawRoundRect(bar, r, r, barPaint);
        canvas.drawText(Math.round(shownPercent) + "%", cx, Math.max(textPaint.getTextSize(), top - 8), textPaint);
    }
}
