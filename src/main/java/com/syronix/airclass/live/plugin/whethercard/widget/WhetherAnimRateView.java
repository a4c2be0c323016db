/*
 * Draws one bar whose length is mBarGraphMinLength plus the shown share of the range up to
 * mBarGraphMaxLength. setCurrentPercentValue stores the clamped target and runs a ValueAnimator
 * from shownPercent to it, updating shownPercent and redrawing on each frame. onMeasure reserves
 * room for the longest bar, the bottom padding and one text line. onDraw anchors the bar at the
 * bottom and writes the rounded percentage just above its top. Size setters request a new layout,
 * while colour and radius setters only redraw.
 */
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
 * The share of one answer of the yes/no card: a rounded bar that grows upwards from the bottom
 * padding, from the minimum length (0%) to the maximum length (100%), with the percentage above it.
 * A new value animates from the shown one.
 */
public class WhetherAnimRateView extends View {

    private static final long ANIM_MS = 500;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int bottomPadding;
    private int mBarGraphWidth = 40;
    private int mBarGraphMinLength = 20;
    private int mBarGraphMaxLength = 200;
    private float radius;
    private int percent;
    /**
     * percent is the target, while shownPercent is what gets drawn; shownPercent starts at 0, so
     * the first value animates up from 0.
     */
    private float shownPercent;
    private ValueAnimator animator;

    public WhetherAnimRateView(Context context) {
        this(context, null);
    }

    public WhetherAnimRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** The bar colour as 0xRRGGBB; an opaque colour is drawn. */
    public void setBarGraphColor(int rgb) {
        // ORing in 0xFF000000 forces full alpha, so 0x33AA55 is drawn as 0xFF33AA55.
        barPaint.setColor(0xFF000000 | rgb);
        invalidate();
    }

    public void setBottomPadding(int px) {
        bottomPadding = px;
        requestLayout();
    }

    public void setmBarGraphWidth(int px) {
        mBarGraphWidth = px;
        requestLayout();
    }

    public void setmBarGraphMinLength(int px) {
        mBarGraphMinLength = px;
        requestLayout();
    }

    public void setmBarGraphMaxLength(int px) {
        mBarGraphMaxLength = px;
        requestLayout();
    }

    public void setRadius(float px) {
        radius = px;
        invalidate();
    }

    /** The share to show, 0..100 (values outside are clamped). */
    public void setCurrentPercentValue(int value) {
        percent = Math.max(0, Math.min(100, value));
        if (animator != null) {
            animator.cancel();
        }
        // Starting from shownPercent rather than 0 means that a new value set mid-animation
        // continues from wherever the bar currently is.
        animator = ValueAnimator.ofFloat(shownPercent, percent);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(a -> {
            shownPercent = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public int getCurrentPercentValue() {
        return percent;
    }

    /** The bar's length in pixels for the share now shown. */
    public int getBarLength() {
        // The range is clamped at 0, so a minimum above the maximum gives a fixed minimum-length
        // bar. With min 20, max 200 and 50% shown: 20 + round(180 × 0.5) = 110 px.
        int range = Math.max(0, mBarGraphMaxLength - mBarGraphMinLength);
        return mBarGraphMinLength + Math.round(range * shownPercent / 100f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textHeight = (int) Math.ceil(textPaint.getFontSpacing());
        // The width fits "100%", the widest label, so the text is not clipped above a thin bar.
        int w = Math.max(mBarGraphWidth, (int) textPaint.measureText("100%"));
        // Taking the larger of the two lengths keeps the height right even when the minimum
        // exceeds the maximum.
        int h = Math.max(mBarGraphMinLength, mBarGraphMaxLength) + bottomPadding + textHeight;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops animator frames from invalidating a view that is no longer in
        // a window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float bottom = getHeight() - getPaddingBottom() - bottomPadding;
        float top = bottom - getBarLength();
        bar.set(cx - mBarGraphWidth / 2f, top, cx + mBarGraphWidth / 2f, bottom);
        // The radius is capped at half the bar width, so the rounded ends are at most semicircles.
        float r = Math.min(radius, mBarGraphWidth / 2f);
        canvas.drawRoundRect(bar, r, r, barPaint);
        // Placing the baseline at the top minus the descent puts the lowest glyph parts right at
        // the bar's top edge.
        canvas.drawText(Math.round(shownPercent) + "%", cx, top - textPaint.descent(), textPaint);
    }
}
