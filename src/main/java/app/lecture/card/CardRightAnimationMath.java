/*
 * Shows a full-screen card for a correct answer over a container supplied by the caller. The
 * layout is inflated on the first showResult call and reused after that. showResult picks one of
 * three displays: a credit line with prompt text when showCredit is set, a coin animation with
 * "+credit" when the inherited creditEnabled flag is set and credit is positive, or a no-credit
 * panel otherwise. A countdown helper writes the remaining time into the close label and hides the
 * card when it finishes, while the close icon hides it and notifies the callback. After destroy,
 * showResult and hide do nothing.
 */
package app.lecture.card;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import logging.DebugLogger;

/**
 * 做对题Card动画
 */
public class CardRightAnimationMath extends RightCardAnimation {
    /**
     * Static redirect field read by every PatchProxy guard in this class; when the proxy reports a
     * call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private Callback2 callback;
    private ViewGroup container;
    private View cardView;
    private LottieAnimationView coinAnimation;
    private LottieAnimationView bottomAnimation;
    private TextView closeText;
    private TextView creditAddText;
    /**
     * Selects the compact credit layout in showResult and takes priority over creditEnabled; stays
     * false when the two-argument constructor is used.
     */
    private boolean showCredit;

    /**
     * Set only by the four-argument constructor and shown in description2 only in the showCredit
     * branch; null with the two-argument constructor.
     */
    private String promptText;

    private TextView description1;
    private TextView description2;
    /**
     * Set once by destroy and never reset; showResult and hide both check it before touching
     * views.
     */
    private boolean destroyed = false;

    /**
     * Created in inflateView, so it is null until the first showResult; cleared by hide, then
     * released and nulled by destroy.
     */
    private ClockCountDownHelper countDownHelper;

    /**
     * Delegates the activity and container to the two-argument constructor, then stores the credit
     * display options.
     */
    public CardRightAnimationMath(Activity activity, ViewGroup container, boolean showCredit, String promptText) {
        this(activity, container);
        this.showCredit = showCredit;
        this.promptText = promptText;
    }

    public CardRightAnimationMath(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Called only from showResult while cardView is null. The view is inflated without a parent so
     * that showResult can attach it with its own layout params. It binds the text and Lottie
     * views, points each Lottie view at its own image asset folder, wires the close icon and
     * creates the countdown helper.
     */
    private void inflateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cardView = LayoutInflater.from(activity).inflate( R.layout.teaching_plugin_question_right_math_layout , null);
        closeText = cardView.findViewById(R.id.iv_close_text);
        creditAddText = cardView.findViewById(R.id.tv_credit_add);

        description1 = cardView.findViewById(R.id.description_tv1);
        description2 = cardView.findViewById(R.id.description_tv2);

        coinAnimation = cardView.findViewById(R.id.animation_view_card_right_coin);
        coinAnimation.setImageAssetsFolder("card_right_coin/");

        bottomAnimation = cardView.findViewById(R.id.animation_view_card_right_bottom);
        bottomAnimation.setImageAssetsFolder("card_right_bottom/");

        cardView.findViewById(R.id.iv_close_icon).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20096, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Hiding first removes the card and clears the countdown before the listener is
                // told the card closed.
                hide();
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });

        countDownHelper = new ClockCountDownHelper();
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void countDownTime(long duration, String tvFomartTime) {
                if (PatchProxy.proxy(new Object[]{Long.valueOf(duration), tvFomartTime}, this, changeQuickRedirect, false, 20097, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A positive duration is shown as a number plus "s", so 3 becomes "3s"; zero or
                // less hides the label.
                if (duration > 0) {
                    closeText.setVisibility(View.VISIBLE);
                    closeText.setText(duration + "s");
                    return;
                }
                closeText.setVisibility(View.GONE);
            }

            public void countDownFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20098, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.countDownFinish();
                // The countdown ending hides the card the same way the close icon does, but does
                // not call the callback.
                hide();
            }
        });
    }

    @Override
    public void hide() {
        // Before the first inflate or after destroy there are no views to pause or remove, so the
        // method returns.
        if ((PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20094, new Class[0], Void.TYPE).isSupported || destroyed || cardView == null)) {
            return;
        }
        // Pausing keeps each Lottie position; showResult calls playAnimation again on the next
        // show.
        bottomAnimation.pauseAnimation();
        coinAnimation.pauseAnimation();
        if (container != null && cardView != null) {
            container.removeView(cardView);
        }

        if (countDownHelper != null) {
            countDownHelper.clear();
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hide must run before the references are cleared, because it needs cardView, both
        // animations and the container.
        hide();
        activity = null;
        container = null;
        cardView = null;
        coinAnimation = null;
        bottomAnimation = null;
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
        // From here on, showResult and hide return early instead of reaching the nulled views.
        destroyed = true;
    }

    @Override
    public void setCallback(Callback2 callback2) {
        this.callback = callback2;
    }

    @Override
    public void showResult(int credit, int correctNumber) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(credit), Integer.valueOf(correctNumber)}, this, changeQuickRedirect, false, 20093, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("CardRightAnimationMath , show credit=[" + credit + "] correctNumber=[" + correctNumber + "] isDestroy=[" + destroyed + "]");
        if (!this.destroyed) {
            if (this.cardView == null) {
                inflateView();
            }
            // MATCH_PARENT in both directions makes the card cover the whole container.
            this.container.addView(this.cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.bottomAnimation.playAnimation();
            // Branch order decides the display. With showCredit true and credit 0, the card still
            // shows " +0". With showCredit false, creditEnabled true and credit 5, it plays the
            // coin animation and shows "+5". With credit 0 it falls through to the no-credit
            // panel.
            if (this.showCredit) {
                Drawable drawable = this.activity.getResources().getDrawable( R.drawable.mvp_control_bar_score_icon);
                // setCompoundDrawables uses the drawable's own bounds, so they are set explicitly
                // to a 22dp square converted to pixels.
                drawable.setBounds(0, 0, DensityUtils.dp2px(22.0f), DensityUtils.dp2px(22.0f));
                this.creditAddText.setCompoundDrawables(drawable, null, null, null);
                this.creditAddText.setText(" +"+credit);
                this.creditAddText.setVisibility(View.VISIBLE);
                this.creditAddText.setTextSize(15);
                this.creditAddText.setTextColor(Color.parseColor("#FE9305"));

                // The cast requires the text view's parent in the layout to be a FrameLayout; the
                // params object is changed in place without calling setLayoutParams.
                FrameLayout.LayoutParams creditLayoutParams = (FrameLayout.LayoutParams) this.creditAddText.getLayoutParams();
                creditLayoutParams.topMargin = DensityUtils.dp2px(130.0f);
                creditLayoutParams.leftMargin = 0;
                creditLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                description2.setTextSize(10);
                FrameLayout.LayoutParams description2LayoutParams = (FrameLayout.LayoutParams) description2.getLayoutParams();
                description2LayoutParams.topMargin = DensityUtils.dp2px(158.0f);

                this.description2.setText(promptText);
                description1.setVisibility(View.GONE);
                coinAnimation.setVisibility(View.GONE);
            } else if (this.creditEnabled && credit > 0) {
                this.coinAnimation.setVisibility(View.VISIBLE);
                this.coinAnimation.playAnimation();
                TextView textView = this.creditAddText;
                textView.setText("+" + credit);
                textView.setVisibility(View.VISIBLE);
                // The no-credit panel is hidden here and shown in the else branch; the showCredit
                // branch leaves it as the layout defines it.
                this.cardView.findViewById(R.id.question_right_math_no_credit_layout).setVisibility(View.GONE);
            } else {
                this.coinAnimation.setVisibility(View.GONE);
                this.creditAddText.setVisibility(View.GONE);
                this.cardView.findViewById(R.id.question_right_math_no_credit_layout).setVisibility(View.VISIBLE);
            }
            // The countdown restarts on every show; its adapter updates the close label and hides
            // the card on finish.
            this.countDownHelper.start(4000);
            // The coin sound plays only for positive credit, whichever branch ran, and is posted
            // 500 ms later through the card view's message queue.
            if (credit > 0) {
                this.cardView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20099, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        SoundEffectManager.getInstance().play( com.baidu.homework_belvozo.R.raw.coin_sound);
                    }
                }, 500);
            }
        }
    }
}
