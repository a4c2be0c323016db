/*
 * Shows a full-screen answer result overlay for playback on top of an Activity's content view.
 * show stores the Activity and calls init, which inflates the layout once, attaches it to
 * android.R.id.content and calls showAnim. showAnim picks a UIDataPlayback.UIItem by answer type,
 * plays a sound, fills in the texts and plays the opening animation. When that animation starts, a
 * countdown begins; when it ends, the looping animation takes over. Either the end of the
 * countdown or a tap on the countdown area calls release, which detaches the view, clears the
 * references and reports onClosed to the callback.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.airbnb.lottie.LottieAnimationView;
import com.dradenor.lib_teaching_mvp_plugin.R;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerResultView;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerShowCallback;
import com.dradenor.yike.mvp.util.SoundType;

import spantext.SpanTextBuilder;

public class AnswerResultViewPlayback implements IAnswerResultView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in init to the Activity's android.R.id.content view, and cleared in release.
     */
    private ViewGroup contentContainer;

    private Activity activity;

    private LottieAnimationView mShowLottieView;
    private LottieAnimationView mLoopLottieView;


    private LinearLayout mCountDownContainer;
    private TextView mResultClerkCredit;
    private LinearLayout mResultTopClerkContainer;
    private TextView mResultClerkBottom;

    private TextView mvp_result_clerk_extra;

    private LinearLayout document_layout;

    private TextView mCountDown;

    private LinearLayout mResultInfoContainer;
    /**
     * Created anew each time the opening animation starts, and released and cleared in release.
     */
    private ClockCountDownHelper countDownHelper;

    private InteractResultInfo interactResultInfo;

    private IAnswerShowCallback callback;
    /**
     * The length passed to countDownHelper.start, which decides how long the overlay stays before
     * it closes itself.
     */
    private final static int INTERACT_SHOW_DURATION = 6000;

    /**
     * Only stores the result data; no views exist until show is called with an Activity.
     */
    public AnswerResultViewPlayback(InteractResultInfo interactResultInfo) {
        this.interactResultInfo = interactResultInfo;
    }


    /**
     * Inflated on the first init and reused by later init calls until release sets it to null.
     */
    private View mRootView;


    /**
     * Takes pixel sizes, as already converted in UIItem, and gives both animation views the same
     * size. Both views must sit in a FrameLayout, or the casts throw ClassCastException.
     */
    private void setAnimSize(int animImgWidth, int animImgHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(animImgWidth), new Integer(animImgHeight)}, this, changeQuickRedirect, false, 50346, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        FrameLayout.LayoutParams showLp = (FrameLayout.LayoutParams) mShowLottieView.getLayoutParams();
        showLp.width = animImgWidth;
        showLp.height = animImgHeight;
        mShowLottieView.setLayoutParams(showLp);
        FrameLayout.LayoutParams loopLp = (FrameLayout.LayoutParams) mLoopLottieView.getLayoutParams();
        loopLp.width = animImgWidth;
        loopLp.height = animImgHeight;
        mLoopLottieView.setLayoutParams(loopLp);
    }

    private void showAnim() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50345, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // When the answer type has no item, this block is skipped, and only the visibility and
        // playback steps after it run.
        final UIDataPlayback.UIItem uiItem = UIDataPlayback.getUIItem(interactResultInfo.answerType, interactResultInfo.isYaya);
        if (uiItem != null) {
            // soundType 1 selects the RESULT_SUGGEST sound; any other value, including the default
            // 0, selects RESULT_GOOD.
            if (uiItem.soundType == 1) {
                SoundEffectManager.getInstance().playSound(SoundType.RESULT_SUGGEST.getRawId());
            } else {
                SoundEffectManager.getInstance().playSound(SoundType.RESULT_GOOD.getRawId());
            }
            mShowLottieView.setAnimation(uiItem.showAnim);
            mLoopLottieView.setAnimation(uiItem.loopAnim);
            setAnimSize(uiItem.animWidth, uiItem.animHeight);
            // TextUtils.isEmpty is true for both null and "", so a missing creditClerk hides the
            // whole top row.
            mResultTopClerkContainer.setVisibility(TextUtils.isEmpty(interactResultInfo.creditClerk) ? View.GONE : View.VISIBLE);
            mResultClerkCredit.setCompoundDrawablesWithIntrinsicBounds(uiItem.creditIcon, 0, 0, 0);
            mResultClerkCredit.setTextColor(activity.getResources().getColor(uiItem.clerkColor));
            mResultClerkCredit.setText(interactResultInfo.creditClerk);

            mResultClerkBottom.setTextColor(activity.getResources().getColor(uiItem.clerkColor));
            mResultClerkBottom.setText(interactResultInfo.tipsContent);
            // With the top row gone, document_layout gets a top margin of dp2px(120). The
            // wrong-answer branch below can overwrite it with 112.
            if (mResultTopClerkContainer.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) document_layout.getLayoutParams();
                llp1.topMargin = DensityUtils.dp2px(120);
            }
            // A wrong answer also shows the user's answer and the right one.
            if (interactResultInfo.answerType == 4 && (!TextUtils.isEmpty(interactResultInfo.rightAnswer) || !TextUtils.isEmpty(interactResultInfo.selfAnswer))) {
                String yourAnswer = interactResultInfo.selfAnswer;
                String rightAnswer = interactResultInfo.rightAnswer;
                SpanTextBuilder builder = new SpanTextBuilder();
                builder.append(activity.getResources().getString(R.string.mvp_plugin_answer_result_user_answer))
                        .setForegroundColor(activity.getResources().getColor(R.color.mvp_plugin_answer_result_blue))
                        .append(yourAnswer)
                        .setForegroundColor(activity.getResources().getColor(R.color.mvp_plugin_answer_result_my_answer));
                // This replaces the tipsContent set above in mResultClerkBottom with the user's
                // answer line.
                builder.applyTo(activity, mResultClerkBottom);

                SpanTextBuilder rightAnswerBuilder = new SpanTextBuilder();
                rightAnswerBuilder.append(activity.getResources().getString(R.string.mvp_plugin_answer_result_right_answer))
                        .setForegroundColor(activity.getResources().getColor(R.color.mvp_plugin_answer_result_blue))
                        .append(rightAnswer)
                        .setForegroundColor(activity.getResources().getColor(R.color.mvp_plugin_answer_result_right_answer));
                rightAnswerBuilder.applyTo(activity, mvp_result_clerk_extra);

                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) document_layout.getLayoutParams();
                // When both branches apply, this 112 dp margin overwrites the 120 dp one set
                // above, because it is assigned later.
                llp.topMargin = DensityUtils.dp2px(112);

                // The extra line holds the correct answer, so it is hidden whenever rightAnswer is
                // empty, even if selfAnswer was shown.
                mvp_result_clerk_extra.setVisibility(TextUtils.isEmpty(rightAnswer) ? View.GONE : View.VISIBLE);
            }


        }
        // The listener is added before playback starts, since an already loaded animation starts
        // at once; the countdown and info scale-up begin only from its onAnimationStart.
        mShowLottieView.setVisibility(View.VISIBLE);
        // The loop view stays hidden until onAnimationEnd hands over from the opening animation.
        mLoopLottieView.setVisibility(View.GONE);
        mShowLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 50350, new Class[]{Animator.class}, Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // The loop view is made visible and started before the opening view is paused and
                // hidden.
                mLoopLottieView.setVisibility(View.VISIBLE);
                mLoopLottieView.playAnimation();
                mShowLottieView.pauseAnimation();
                mShowLottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 50351, new Class[]{Animator.class}, Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                super.onAnimationStart(animation);
                // Scales the info block to 1 on both axes over 200 ms.
                mResultInfoContainer.animate().setDuration(200).scaleX(1).scaleY(1).start();
                countDownHelper = new ClockCountDownHelper();
                countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void countDownTime(long time, String timeStr) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(time), timeStr}, this, changeQuickRedirect, false, 50352, new Class[]{Long.TYPE, String.class}, Void.TYPE);
                        if (proxy.isSupported) {
                            return;
                        }
                        // Shows the numeric time followed by "s"; the formatted timeStr is not
                        // used.
                        mCountDown.setText(time + "s");
                    }

                    @Override
                    public void countDownFinish() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50353, new Class[0], Void.TYPE);
                        if (proxy.isSupported) {
                            return;
                        }
                        // When the countdown runs out, the overlay closes through the same path as
                        // a tap.
                        release();
                    }
                });
                countDownHelper.start(INTERACT_SHOW_DURATION);
            }
        });
        mShowLottieView.playAnimation();
    }


    @Override
    public void init() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50344, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // With no usable Activity, the callback gets onShowError and nothing is inflated or
        // attached.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onShowError();
            }
            return;
        }
        // The view lookups and the click listener are set up only on first inflation, so later
        // init calls reuse them.
        if (mRootView == null) {
            // Inflated without a parent; it is attached to the content container below.
            mRootView = LayoutInflater.from(activity).inflate(R.layout.mvp_plugin_answer_result_playback_layout, null);
            mShowLottieView = mRootView.findViewById(R.id.high_level_mvp_result_anim_show);
            mLoopLottieView = mRootView.findViewById(R.id.high_level_mvp_result_anim_loop);
            mResultInfoContainer = mRootView.findViewById(R.id.mvp_result_info_container);
            mCountDownContainer = mRootView.findViewById(R.id.mvp_result_info_count_down_container);
            mResultClerkBottom = mRootView.findViewById(R.id.mvp_result_clerk_bottom);
            mResultClerkCredit = mRootView.findViewById(R.id.mvp_result_clerk_credit);
            mResultTopClerkContainer = mRootView.findViewById(R.id.mvp_result_clerk_container);
            mvp_result_clerk_extra = mRootView.findViewById(R.id.mvp_result_clerk_extra);
            document_layout = mRootView.findViewById(R.id.document_layout);
            mCountDown = mRootView.findViewById(R.id.mvp_result_info_count_down);
            mCountDownContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50349, new Class[]{View.class}, Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                    release();
                }
            });

        }
        // If the view is already in this content container, it is removed first, because addView
        // throws for a child that still has a parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == contentContainer) {
            contentContainer.removeView(mRootView);
        }
        contentContainer.addView(mRootView);
        // The animation is set up before onShowSuccess is reported.
        showAnim();
        if (callback != null) {
            callback.onShowSuccess();
        }
    }

    @Override
    public void release() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50348, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (mShowLottieView != null) {
            mShowLottieView.pauseAnimation();
            mShowLottieView = null;
        }
        if (mRootView != null && contentContainer != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent == contentContainer) {
                contentContainer.removeView(mRootView);
            }
            mRootView = null;
            contentContainer = null;
        }
        // Because activity is cleared here, the next show must pass an Activity again before init
        // can succeed.
        activity = null;
        if (callback != null) {
            callback.onClosed();
        }
        // The countdown is released last, after the callback has been told the overlay closed.
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
    }

    @Override
    public void setCallback(IAnswerShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50347, new Class[]{Activity.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        this.activity = activity;
        init();
    }
}
