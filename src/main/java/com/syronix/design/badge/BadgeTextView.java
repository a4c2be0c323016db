package com.syronix.design.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red badge (dot or count) laid over a corner of the view it is attached to. Set up by chained
 * calls; sizes are in dp, text size in sp.
 *
 * Shapes: 1 a dot (circle, no text); 2 a pill that grows with its text; other values a rounded
 * rectangle with the corner radii of {@link #setCircleRadius}.
 */
public class BadgeTextView extends AppCompatTextView {
    public static final int SHAPE_DOT = 1;
    public static final int SHAPE_PILL = 2;

    private int widthDp = -1;
    private int heightDp = -1;
    private int spaceXDp;
    private int spaceYDp;
    private int badgeGravity = Gravity.TOP | Gravity.RIGHT;
    private int shape = SHAPE_PILL;
    private float[] radiiDp = {7, 7, 7, 7};

    public BadgeTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        applyBackground();
        applyLayoutParams();
    }

    /** Fixed size of the badge; a text badge without it wraps its text. */
    public BadgeTextView setWidthAndHeight(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        applyLayoutParams();
        applyBackground();
        return this;
    }

    /** How far the badge is pushed out past the anchor's corner, horizontally and vertically. */
    public BadgeTextView setSpace(int spaceXDp, int spaceYDp) {
        this.spaceXDp = spaceXDp;
        this.spaceYDp = spaceYDp;
        applyLayoutParams();
        return this;
    }

    /** 0 hides the text (a plain dot). */
    public BadgeTextView setTextSize(int sp) {
        if (sp <= 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 0);
            setText("");
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            int pad = dp(4);
            setPadding(pad, 0, pad, 0);
        }
        return this;
    }

    public BadgeTextView setBadgeGravity(int gravity) {
        this.badgeGravity = gravity;
        applyLayoutParams();
        return this;
    }

    /** Corner radii in dp: top-left, top-right, bottom-right, bottom-left. */
    public BadgeTextView setCircleRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.radiiDp = new float[]{topLeft, topRight, bottomRight, bottomLeft};
        applyBackground();
        return this;
    }

    public BadgeTextView setShape(int shape) {
        this.shape = shape;
        applyBackground();
        return this;
    }

    public int getShape() {
        return shape;
    }

    public int getBadgeGravity() {
        return badgeGravity;
    }

    private void applyBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF4A4A"));
        if (shape == SHAPE_DOT) {
            bg.setShape(GradientDrawable.OVAL);
        } else if (shape == SHAPE_PILL) {
            bg.setCornerRadius(dp(heightDp > 0 ? heightDp : 16) / 2f);
        } else {
            float tl = dp(radiiDp[0]), tr = dp(radiiDp[1]), br = dp(radiiDp[2]), bl = dp(radiiDp[3]);
            bg.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        }
        setBackground(bg);
    }

    private void applyLayoutParams() {
        int w = widthDp > 0 ? dp(widthDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = heightDp > 0 ? dp(heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, badgeGravity);
        int sx = -dp(spaceXDp);
        int sy = -dp(spaceYDp);
        lp.setMargins((badgeGravity & Gravity.LEFT) == Gravity.LEFT ? sx : 0, (badgeGravity & Gravity.TOP) == Gravity.TOP ? sy : 0,
                (badgeGravity & Gravity.RIGHT) == Gravity.RIGHT ? sx : 0, (badgeGravity & Gravity.BOTTOM) == Gravity.BOTTOM ? sy : 0);
        setLayoutParams(lp);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
