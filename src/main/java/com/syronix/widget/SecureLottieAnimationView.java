/*
 * Wraps each Lottie entry point that loads, plays or draws in a catch of Throwable, so the error
 * goes to a logger instead of reaching the caller or the draw pass. init runs from every
 * constructor to install a failure listener, so composition failures that arrive through the
 * listener are logged too.
 */
package com.syronix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

import logging.Logger;

/**
 * A LottieAnimationView that never takes its page down: a composition that fails to load or a
 * frame that fails to draw is logged and skipped instead of thrown.
 */
public class SecureLottieAnimationView extends LottieAnimationView {

    public final Logger log = new Logger("SecureLottieAnimationView", true);

    public SecureLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public SecureLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecureLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A listener set here replaces the view's failure listener; each failed composition load
        // is then logged under the "load" tag and handled no further.
        setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                log.e("load", "composition failed", result);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Throwable is caught, so errors as well as exceptions from drawing stop here; the
            // frame is skipped and a later redraw tries again.
            super.onDraw(canvas);
        } catch (Throwable e) {
            log.e("onDraw", e);
        }
    }

    @Override
    public void playAnimation() {
        try {
            super.playAnimation();
        } catch (Throwable e) {
            log.e("playAnimation", e);
        }
    }

    @Override
    public void resumeAnimation() {
        try {
            super.resumeAnimation();
        } catch (Throwable e) {
            log.e("resumeAnimation", e);
        }
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            // The failing asset name, or below the raw resource id, goes into the log entry
            // alongside the error.
            super.setAnimation(assetName);
        } catch (Throwable e) {
            log.e("setAnimation", assetName, e);
        }
    }

    @Override
    public void setAnimation(int rawRes) {
        try {
            super.setAnimation(rawRes);
        } catch (Throwable e) {
            log.e("setAnimation", rawRes, e);
        }
    }
}
