/*
 * Shows a full-screen card for a wrong answer over a container, inflating its layout on the first
 * show and reusing it after that. showWrongResult turns the save flag into notice text and passes
 * it, along with the correct answer, to showAnswer. showAnswer fills or hides the answer and
 * notice lines, plays the Lottie animation, starts a scale animation on the animation layout and
 * starts the countdown. The countdown writes the remaining time into the close label and removes
 * the card when done, and the close icon removes it and notifies the callback. release removes the
 * card and marks the instance destroyed, so later calls do nothing.
 */
package app.lecture.card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import renlazo.AnimationUtils2;
import logging.DebugLogger;

/**
 * 做错题Card动画
 */
public class CardWrongAnimationMath extends WrongCardAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private Callback2 callback;
    private ViewGroup container;
    private View cardView;
    private LottieAnimationView wrongAnimation;
    private TextView closeText;
    private View animLayout;
    /**
     * Created once in inflateView and restarted on animLayout at each show.
     */
    private ScaleAnimation scaleAnimation;

    /**
     * Set by release and never reset; showAnswer and removeView check it first.
     */
    private boolean destroyed = false;

    /**
     * Null until the first show; cleared by removeView, then released and nulled by release.
     */
    private ClockCountDownHelper countDownHelper;

    public CardWrongAnimationMath(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Called only from showAnswer while cardView is null. It inflates the card without a parent,
     * binds the close label and Lottie view with its asset folder, wires the close icon, and
     * creates the countdown helper and scale animation.
     */
    private void inflateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cardView = LayoutInflater.from(activity).inflate( R.layout.teaching_plugin_question_wrong_math_layout , null);
        closeText = cardView.findViewById(R.id.iv_close_text);

        wrongAnimation = cardView.findViewById(R.id.animation_view_card_wrong);
        wrongAnimation.setImageAssetsFolder("card_wrong/");

        cardView.findViewById(R.id.iv_close_icon).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20121, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The card is removed and the countdown cleared before the listener is notified.
                removeView();
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });

        countDownHelper = new ClockCountDownHelper();
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void countDownTime(long duration, String tvFomartTime) {
                if (PatchProxy.proxy(new Object[]{Long.valueOf(duration), tvFomartTime}, this, changeQuickRedirect, false, 20122, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A positive duration such as 2 is shown as "2s"; zero or less hides the label.
                if (duration > 0) {
                    closeText.setVisibility(View.VISIBLE);
                    closeText.setText(duration + "s");
                    return;
                }
                closeText.setVisibility(View.GONE);
            }

            public void countDownFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20123, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.countDownFinish();
                // The countdown ending removes the card but does not call the callback.
                removeView();
            }
        });
        animLayout = cardView.findViewById(R.id.plugin_question_wrong_math_anim_layout);
        scaleAnimation = AnimationUtils2.createScaleAnimation();
    }

    @Override
    public void removeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After release the view fields are null, so this return keeps removeView away from them.
        if (destroyed) {
            return;
        }
        if (cardView != null) {
            wrongAnimation.pauseAnimation();
            // Clearing the scale animation lets the next showAnswer start it again from the
            // beginning.
            animLayout.clearAnimation();
            if (container != null) {
                container.removeView(cardView);
            }

            if (countDownHelper != null) {
                countDownHelper.clear();
            }

        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // removeView has to run while destroyed is still false and the views are set; setting
        // destroyed first would make it return early.
        removeView();
        activity = null;
        container = null;
        cardView = null;
        wrongAnimation = null;
        animLayout = null;
        scaleAnimation = null;
        destroyed = true;

        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
    }

    @Override
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void showWrongResult(String wrongQuestionRightResult, int wrongQuestionSaveSuc) {
        if (PatchProxy.proxy(new Object[]{wrongQuestionRightResult, Integer.valueOf(wrongQuestionSaveSuc)}, this, changeQuickRedirect, false, 20117, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any flag other than 1 leaves the notice empty, so showAnswer hides the notice line.
        String noticeText = "";
        if (wrongQuestionSaveSuc == 1) {
            noticeText = "已添加到我的错题本";
        }
        showAnswer(wrongQuestionRightResult,noticeText);
    }

    public void showAnswer(String answer, String noticeText) {
        if (PatchProxy.proxy(new Object[]{answer, noticeText}, this, changeQuickRedirect, false, 20118, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("CardWrongAnimationMath , show rightText=[" + answer + "] errorPromptText=[" + noticeText + "] isDestroy=[" + destroyed + "]");
        if (!this.destroyed) {
            if (this.cardView == null) {
                inflateView();
            }
            this.container.addView(cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TextView answerTv = (TextView) cardView.findViewById(R.id.tv_wrong_answer);
            TextView noticeTv = (TextView) cardView.findViewById(R.id.tv_wrong_collect);

            // The notice's top margin depends on the answer line: 158dp below a visible answer and
            // 150dp when the answer is empty, so the notice moves up into the freed space.
            int noticeTvTopMargin;
            if (!TextUtils.isEmpty(answer)) {
                // The answer text is placed after a fixed label and a space.
                answerTv.setText("正确答案 "+answer);
                answerTv.setVisibility(View.VISIBLE);
                noticeTvTopMargin = DensityUtils.dp2px(158F);
            }else {
                answerTv.setVisibility(View.GONE);
                noticeTvTopMargin = DensityUtils.dp2px(150F);
            }
            if (!TextUtils.isEmpty(noticeText)) {
                noticeTv.setVisibility(View.VISIBLE);
                noticeTv.setText(noticeText);
                // The cast requires a FrameLayout parent; the margin is changed in place without
                // calling setLayoutParams.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noticeTv.getLayoutParams();
                layoutParams.topMargin = noticeTvTopMargin;
            }else {
                noticeTv.setVisibility(View.GONE);
            }

            wrongAnimation.playAnimation();
            // The scale animation starts fresh on each show, since removeView clears it from the
            // layout.
            animLayout.startAnimation(scaleAnimation);

            // The countdown restarts on each show and removes the card when it finishes.
            countDownHelper.start(4000);
        }
    }
}
