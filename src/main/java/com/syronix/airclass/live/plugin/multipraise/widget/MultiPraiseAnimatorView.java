/*
 * Shows a frame-by-frame animation in an image view and restarts it on request, either at once or
 * after a delay. setAnimatorDrawable loads the frames into mAnimator and sets them as the image.
 * start and startDelayed make the view visible and post one shared runnable, which stops a running
 * animation and starts it again. stop cancels any pending post, stops the animation and sets the
 * view to GONE.
 */
package com.syronix.airclass.live.plugin.multipraise.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.homework.common.utils.FrameByFrameAnimationDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logging.DebugLogger;

public class MultiPraiseAnimatorView extends AppCompatImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameByFrameAnimationDrawable mAnimator;
    private Context mContext;
    private static final String TAG = "AnimatorView 【";
    /**
     * One instance is shared by start and startDelayed, so the single removeCallbacks call in stop
     * cancels whichever of them is pending.
     */
    private Runnable runnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20053, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // If no drawable has been loaded yet, start only makes the view visible and nothing
            // animates.
            if (mAnimator == null) {
                return;
            }
            if (mAnimator.isRunning()) {
                mAnimator.stop();
            }
            mAnimator.start();
        }
    };

    public MultiPraiseAnimatorView(Context context) {
        super(context);
        init(context);
    }

    public MultiPraiseAnimatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiPraiseAnimatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setAnimatorDrawable(@DrawableRes int picArr) {
        if (PatchProxy.proxy(new Object[]{picArr}, this, changeQuickRedirect, false, 20049, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // When loading throws, the failure is only logged and mAnimator keeps its earlier
            // value, so a later start replays the previous animation or does nothing.
            mAnimator = FrameByFrameAnimationDrawable.loadAnimation(mContext, picArr);
            setImageDrawable(mAnimator);
        } catch (Exception e) {
            DebugLogger.log(TAG + " 设置drawable 异常 ");
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(VISIBLE);
        // Posting puts the restart on the view's message queue, so it runs after this call returns
        // rather than inside it.
        post(runnable);
    }

    public void startDelayed(long delayed) {
        if (PatchProxy.proxy(new Object[]{new Long(delayed)}, this, changeQuickRedirect, false, 20051, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setVisibility(VISIBLE);
        postDelayed(runnable, delayed);
    }

    /**
     * The pending runnable is removed first, so a startDelayed that is still waiting cannot
     * restart the animation after stop.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20052, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //移除
        removeCallbacks(runnable);
        if (mAnimator != null) {
            mAnimator.stop();
        }
        setVisibility(GONE);
    }
}
