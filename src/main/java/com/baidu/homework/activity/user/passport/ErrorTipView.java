/*
 * Shows a short error message that slides in from the top and hides itself again. init inflates
 * the layout into this view and loads the slide-in and slide-out animations. show sets the text,
 * slides it in and schedules hide after 3000 ms, cancelling any hide still pending. hide plays the
 * slide-out and sets the text view to GONE when that animation ends.
 */
package com.baidu.homework.activity.user.passport;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.usercenter.R;

public class ErrorTipView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mErrorTipTv;
    private AnimationSet mErrorTipVisibleAnim;
    private AnimationSet mErrorTipGoneAnim;
    /**
     * Holds the most recently scheduled hide, so the next show can cancel it before it runs.
     */
    private Runnable mHideRunnable;

    public ErrorTipView(Context context) {
        super(context);
        init();
    }

    public ErrorTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true, inflate returns this layout itself, so the lookup below searches
        // the inflated children.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_error_tip, this, true);
        mErrorTipTv = (TextView) view.findViewById(R.id.verify_error_tip_tv);
        // The casts need both animation resources to have a set as their root element; any other
        // root throws ClassCastException here.
        mErrorTipVisibleAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        mErrorTipGoneAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
    }

    public void show(String reason) {
        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 4048, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // getContext must be an Activity, or this cast fails. The landscape padding is not reset
        // later, so it stays for later portrait calls on the same view.
        if (ActivityUtil.isLandscape((Activity) getContext())) {
            mErrorTipTv.setPadding(ScreenUtil.dp2px(20f), ScreenUtil.dp2px(40f),
                    ScreenUtil.dp2px(20f), ScreenUtil.dp2px(8f));
        }
        mErrorTipTv.setText(reason);
        mErrorTipTv.setVisibility(View.VISIBLE);
        mErrorTipTv.startAnimation(mErrorTipVisibleAnim);
        // Cancelling first restarts the countdown: a show at 0 ms followed by another at 2000 ms
        // hides at 5000 ms, not at 3000 ms.
        mErrorTipTv.removeCallbacks(mHideRunnable);
        mHideRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4050, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hide();
            }
        };
        mErrorTipTv.postDelayed(mHideRunnable, 3000);
    }

    public void hide() {
        // The null check covers hide being called before init has set up the text view.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4049, new Class[0], Void.TYPE).isSupported || mErrorTipTv == null) {
            return;
        }
        mErrorTipTv.startAnimation(mErrorTipGoneAnim);
        // The listener is attached to the shared slide-out set after the animation starts, and
        // each hide call replaces it.
        mErrorTipGoneAnim.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4051, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Setting GONE only at the end lets the slide-out play in full, and afterwards the
                // tip takes no layout space.
                mErrorTipTv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}
