package com.dradenor.yike.mvp.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/** Animates a courseware container from one size to another. */
public final class ScreenScaleUtil {
    public static final long DURATION_MS = 300;

    private ScreenScaleUtil() {
    }

    /**
     * Moves {@code view}'s size from {@code fromWidth} x {@code fromHeight} to {@code toWidth} x
     * {@code toHeight} over {@link #DURATION_MS}. With {@code keepWidth} false the width goes back
     * to filling its parent at the end (the half-screen courseware spans the room between margins).
     */
    public static void scalePPT(View view, int fromWidth, int toWidth, int fromHeight, int toHeight, boolean keepWidth) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = (int) (fromWidth + (toWidth - fromWidth) * f);
            lp.height = (int) (fromHeight + (toHeight - fromHeight) * f);
            if (f >= 1f && !keepWidth) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            view.setLayoutParams(lp);
        });
        animator.start();
    }
}
