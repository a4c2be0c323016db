/*
 * Shows an interactive-question result popup over a live Activity and removes it again. A caller
 * sets an IAnswerShowCallback and then calls show(activity). init inflates the layout once,
 * attaches it to the activity's android.R.id.content, and calls showAnim. showAnim fills the
 * texts, icons and Lottie animations from the InteractResultInfo given to the constructor and from
 * the UIData item chosen by its answerType and isYaya. A ClockCountDownHelper counts down
 * INTERACT_SHOW_DURATION and then calls release, which a tap on the countdown container also
 * triggers; release detaches the views, clears the activity and reports onClosed. Most methods
 * first let a Robust redirect run in their place.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.GlideApp;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.example.lib_teach_base_plugin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.airbnb.lottie.LottieAnimationView;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerResultView;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerShowCallback;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import logging.Logger;

import navigation.ActivityNavigator;

import spantext.SpanTextBuilder;

/**
 * One instance holds one InteractResultInfo for its whole life, so the same result is rendered
 * each time show is called on it.
 */
public class AnswerResultView implements IAnswerResultView {
    /**
     * Static Robust hook read by every PatchProxy.proxy call below; while it is null, the proxy
     * calls report unsupported and the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 互动反馈结果信息
    private InteractResultInfo interactResultInfo;
    //直播页面activity
    private Activity activity;
    //互动反馈弹窗展示时间，4s
    private static final int INTERACT_SHOW_DURATION = 4000;
    private View mRootView;
    private LottieAnimationView mShowLottieView;
    private ViewGroup contentContainer;
    private TextView mResultClerkBottom, mResultClerkCredit, mResultClerkEnergy, mResultClerkExtra;
    private ImageView mResultClerkCreditIv, mResultClerkEnergyIv;
    private TextView mCollectSubject;
    private RecyclingImageView mResultClerkLeftImg, mResultClerkRightImg;
    private LottieAnimationView mLoopLottieView;
    private TextView mCountDown;
    private LinearLayout mCountDownContainer,mResultInfoContainer;
    private ViewGroup mResultBottomClerkContainer, mResultTopClerkContainer;
    /**
     * Lottie JSON for the loop view. It is loaded into mLoopLottieView once, past the midpoint of
     * the show animation, and cleared when the show animation ends.
     */
    private String mBackResult;
    private IAnswerShowCallback callback;

    /**
     * Logger tag for this view; all messages in this class, including normal close events, go
     * through log.e.
     */
    Logger log = new Logger("AnswerResultView", true);

    /**
     * 构造函数，由外部传入每次直播私有的data信息
     *
     * @param interactResultInfo data
     */
    public AnswerResultView(InteractResultInfo interactResultInfo) {
        // Only stores the data. No view is built until show supplies an Activity, and every later
        // step reads this info.
        this.interactResultInfo = interactResultInfo;
    }
    /**
     * Created anew each time a countdown starts, in either branch of showAnim; release stops it
     * and sets it back to null.
     */
    private ClockCountDownHelper countDownHelper;

    /**
     * Sets the credit icon. A skin image from ChangeSkinUtil's config wins when
     * changeCurrencySkinByViewAndImg reports that it applied it. Otherwise the drawable resource
     * passed in (the UIData item's creditIcon) is loaded with Glide.
     */
    private void changeCurrencySkin(@DrawableRes int currencyIcon) {
        // If a Robust redirect is installed and reports this call as supported, the redirect
        // handles it and the rest of the method is skipped; the same check opens the other proxied
        // methods and listeners.
        if (PatchProxy.proxy(new Object[]{currencyIcon}, this, changeQuickRedirect, false, 50273, new Class[]{Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        String currencySkin = ChangeSkinUtil.getInClassByJsonObject().currencyView.commonCurrencyView.normalCurrencyImg;
        if (!ChangeSkinUtil.changeCurrencySkinByViewAndImg(true, mResultClerkCreditIv, currencySkin)) {
            GlideApp.with(mResultClerkCreditIv.getContext())
                    .load(currencyIcon)
                    .into(mResultClerkCreditIv);
        }
    }


    /**
     * 展示动画设置
     *
     * @param item 动效数据bean
     */
    private void dealDefault(UIData.UIItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 50271, new Class[]{UIData.UIItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // answerType picks fixed raw animation pairs for 0, 4, 1 or 2, 9, 3 and 11, so the item's
        // animations are used only for any other type. For example, answerType 9 loads
        // mvp_has_answered_show_once and mvp_has_answered_show_back, whatever the item holds.
        if (interactResultInfo.answerType == 0) {
            mShowLottieView.setAnimation(R.raw.mvp_right_show_once);
            mLoopLottieView.setAnimation(R.raw.mvp_right_show_back);
        }else if (interactResultInfo.answerType == 4) {
            mShowLottieView.setAnimation(R.raw.mvp_wrong_show_once);
            mLoopLottieView.setAnimation(R.raw.mvp_wrong_show_back);
        }else if (interactResultInfo.answerType == 1 || interactResultInfo.answerType == 2) {
            mShowLottieView.setAnimation(R.raw.mvp_not_answer_show_once);
            mLoopLottieView.setAnimation(R.raw.mvp_not_answer_show_back);
        }else if (interactResultInfo.answerType == 9) {
            mShowLottieView.setAnimation(R.raw.mvp_has_answered_show_once);
            mLoopLottieView.setAnimation(R.raw.mvp_has_answered_show_back);
        }else if (interactResultInfo.answerType == 3) {
            mShowLottieView.setAnimation(R.raw.mvp_join_show_once);
            mLoopLottieView.setAnimation(R.raw.mvp_join_show_back);
        }else if (interactResultInfo.answerType == 11) {
            mShowLottieView.setAnimation(R.raw.half_right_appear);
            mLoopLottieView.setAnimation(R.raw.half_right_stay);
        }else {
            // Fallback for answer types without a fixed pair: the UIData item supplies both the
            // one-shot and the loop animation.
            mShowLottieView.setAnimation(item.showAnim);
            mLoopLottieView.setAnimation(item.loopAnim);
        }
    }

    /**
     * Needs show to have stored the activity first. On a missing or finishing activity it reports
     * onShowError and stops; otherwise it attaches the root view, runs showAnim and reports
     * onShowSuccess.
     */
    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //activity校验
        if (activity == null || activity.isFinishing()) {
            // Failure is only logged when no callback was set, so setCallback should come before
            // show.
            if (callback != null) {
                callback.onShowError();
            } else {
                log.e("init", "callback为空！");
            }
            log.e("init", "初始化失败，返回！");
            return;
        }
        //根布局初始化设置
        if (mRootView == null) {
            // Inflated with a null parent only while mRootView is null, so views found here are
            // reused by later calls. release nulls mRootView and mShowLottieView, and re-inflation
            // happens only after mRootView is gone.
            mRootView = LayoutInflater.from(activity).inflate(R.layout.mvp_plugin_answer_result_layout, null);
            mShowLottieView = mRootView.findViewById(R.id.high_level_mvp_result_anim_show);
            mLoopLottieView = mRootView.findViewById(R.id.high_level_mvp_result_anim_loop);
            mResultInfoContainer = mRootView.findViewById(R.id.mvp_result_info_container);
            mResultTopClerkContainer = mRootView.findViewById(R.id.mvp_result_clerk_container);
            mResultBottomClerkContainer = mRootView.findViewById(R.id.mvp_result_bottom_clerk_container);
            mCountDownContainer = mRootView.findViewById(R.id.mvp_result_info_count_down_container);
            mResultClerkCredit = mRootView.findViewById(R.id.mvp_result_clerk_credit);
            mResultClerkEnergy = mRootView.findViewById(R.id.mvp_result_clerk_energy);
            mResultClerkCreditIv = mRootView.findViewById(R.id.mvp_result_clerk_credit_iv);
            mResultClerkEnergyIv = mRootView.findViewById(R.id.mvp_result_clerk_energy_iv);
            mResultClerkBottom = mRootView.findViewById(R.id.mvp_result_clerk_bottom);
            mResultClerkLeftImg = mRootView.findViewById(R.id.mvp_result_bottom_left_img);
            mResultClerkRightImg = mRootView.findViewById(R.id.mvp_result_bottom_right_img);
            mResultClerkExtra = mRootView.findViewById(R.id.mvp_result_clerk_extra);
            mCollectSubject = mRootView.findViewById(R.id.mvp_collectSubject);
            mCountDown = mRootView.findViewById(R.id.mvp_result_info_count_down);
            // Tapping the countdown area closes the popup early through the same release path the
            // countdown uses.
            mCountDownContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50277, new Class[]{View.class},
                            Void.TYPE).isSupported){
                        return;
                    }
                    log.e("close click","手动关闭通用反馈结果弹窗！");
                    release();
                }
            });
        }
        //added into content view
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // The popup is added on top of the activity's content frame, not in a dialog or window of
        // its own.
        contentContainer = activity.findViewById(android.R.id.content);

        // ViewGroup.addView rejects a child that already has a parent, so a second show on an
        // attached view first removes it from this container.
        if (parent == contentContainer) {
            contentContainer.removeView(mRootView);
        }
        contentContainer.addView(mRootView);
        showAnim();
        // Success is reported even when showAnim found no UIData item and shows only default
        // views.
        if (callback != null) {
            callback.onShowSuccess();
        }
    }

    /**
     * Gives the one-shot and the loop Lottie views the same size, written straight into their
     * LayoutParams in pixels. The casts require both views to sit in a FrameLayout.
     */
    private void setAnimSize(int width, int height) {
        if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 50274, new Class[]{Integer.TYPE, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        FrameLayout.LayoutParams showLayoutParams = (FrameLayout.LayoutParams) mShowLottieView.getLayoutParams();
        showLayoutParams.width = width;
        showLayoutParams.height = height;
        mShowLottieView.setLayoutParams(showLayoutParams);

        FrameLayout.LayoutParams loopLayoutParams = (FrameLayout.LayoutParams) mLoopLottieView.getLayoutParams();
        loopLayoutParams.width = width;
        loopLayoutParams.height = height;
        mLoopLottieView.setLayoutParams(loopLayoutParams);
    }

    /**
     * Maps answerType to a string key: 0, 4 and 3 each have their own key, 1 and 2 share one, and
     * any other type yields null.
     */
    private String getBackKey() {
        switch (interactResultInfo.answerType) {
            case 0:
                return "rightBackLot";
            case 4:
                return "wrongBackLot";
            case 3:
                return "activeBackLot";
            case 1:
            case 2:
                return "noJoinBackLot";
            default:
                return null;
        }
    }

    /**
     * Same mapping as getBackKey but for the one-shot keys. For example, answerType 2 returns
     * "noJoinLot" and 9 returns null.
     */
    private String getOnceKey() {
        switch (interactResultInfo.answerType) {
            case 0:
                return "rightLot";
            case 4:
                return "wrongLot";
            case 3:
                return "activeLot";
            case 1:
            case 2:
                return "noJoinLot";
            default:
                return null;
        }
    }

    /**
     * Local fallback image for the label: label 1, 2 and 3 choose their own drawables, and any
     * other value, including 0, falls back to the label-1 drawable.
     */
    @DrawableRes
    private int getDefaultLabelId(@NonNull InteractResultInfo interactResultInfo) {
        int id;
        switch (interactResultInfo.label) {
            case 1: {
                id = R.drawable.mvp_popup_youxiu_icon;
                break;
            }
            case 2: {
                id = R.drawable.mvp_popup_jingying_icon;
                break;
            }
            case 3: {
                id = R.drawable.mvp_popup_xueba_icon;
                break;
            }
            default: {
                id = R.drawable.mvp_popup_youxiu_icon;
                break;
            }
        }
        return id;
    }

    /**
     * Fills the popup and starts it. It first looks up the UIData item for answerType and isYaya
     * and, when one exists, sets sound, animations, credit, energy, answer and label views. Then
     * it either jumps to the end state and starts the countdown at once, or plays the show
     * animation and starts the countdown from its start listener.
     */
    private void showAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null item skips all content setup below; only the visibility and countdown part at the
        // end still runs.
        UIData.UIItem item = UIData.getUIItem(interactResultInfo.answerType, interactResultInfo.isYaya);
        if (item != null) {
            log.e("show", "item不为空：" + item.toString());
            log.e("show", "interactResultInfo：" + interactResultInfo.toString());
            // soundType 1 plays the suggest sound; every other value, including 0, plays the good
            // sound.
            if (item.soundType == 1) {
                SoundEffectManager.getInstance().play(R.raw.mvp_answer_result_suggest);
            } else {
                SoundEffectManager.getInstance().play(R.raw.mvp_answer_result_good);
            }
            dealDefault(item);
            setAnimSize(item.animWidth, item.animHeight);
            // TextUtils.isEmpty is true for null and "", so both the credit text and its icon are
            // hidden unless creditClerk has text. The skin and colour are still applied below
            // either way.
            mResultClerkCredit.setVisibility(TextUtils.isEmpty(interactResultInfo.creditClerk) ? View.GONE : View.VISIBLE);
            mResultClerkCreditIv.setVisibility(TextUtils.isEmpty(interactResultInfo.creditClerk) ? View.GONE : View.VISIBLE);
            //设置换肤
            changeCurrencySkin(item.creditIcon);
            mResultClerkCredit.setTextColor(activity.getResources().getColor(item.creditColor));
            mResultClerkCredit.setText(interactResultInfo.creditClerk);
            mResultClerkEnergy.setVisibility(TextUtils.isEmpty(interactResultInfo.energyClerk) ? View.GONE : View.VISIBLE);
            mResultClerkEnergyIv.setVisibility(TextUtils.isEmpty(interactResultInfo.energyClerk) ? View.GONE : View.VISIBLE);
            GlideApp.with(mResultClerkEnergyIv.getContext())
                    .load(item.energyIcon)
                    .into(mResultClerkEnergyIv);
            mResultClerkEnergy.setTextColor(activity.getResources().getColor(item.energyColor));
            mResultClerkEnergy.setText(interactResultInfo.energyClerk);
            String rightAnswer = "";
            String tipsContent = interactResultInfo.tipsContent;
            // Only for answerType 4, non-empty selfAnswer or rightAnswer replace the tips. For
            // example, selfAnswer "B" and rightAnswer "C" put "B" in the bottom line and "C" in
            // the extra line. When both are empty, the original tipsContent stays.
            if (interactResultInfo.answerType == 4) {
                //错误，展示自己答案和正确答案
                if (TextUtils.isEmpty(interactResultInfo.rightAnswer) && TextUtils.isEmpty(interactResultInfo.selfAnswer)) {
                    tipsContent = interactResultInfo.tipsContent;
                } else {
                    tipsContent = interactResultInfo.selfAnswer;
                    rightAnswer = interactResultInfo.rightAnswer;
                }
            }
            mResultClerkBottom.setVisibility(TextUtils.isEmpty(tipsContent) ? View.GONE : View.VISIBLE);
            mResultClerkBottom.setTextColor(activity.getResources().getColor(item.bottomColor));
            mResultClerkBottom.setText(tipsContent);
            // Labels appear only for answerType 3, 0 or 5 with a labelUrl. labelPosition 1 uses
            // the right image and any other value the left one. The local fallback drawable is
            // passed for both of bind's remaining arguments.
            if ((interactResultInfo.answerType == 3
                    || interactResultInfo.answerType == 0
                    || interactResultInfo.answerType == 5) && !TextUtils.isEmpty(interactResultInfo.labelUrl)) {
                if (interactResultInfo.labelPosition == 1) {
                    mResultClerkRightImg.setVisibility(View.VISIBLE);
                    mResultClerkRightImg.bind(interactResultInfo.labelUrl, getDefaultLabelId(interactResultInfo), getDefaultLabelId(interactResultInfo));
                } else {
                    mResultClerkLeftImg.setVisibility(View.VISIBLE);
                    mResultClerkLeftImg.bind(interactResultInfo.labelUrl, getDefaultLabelId(interactResultInfo), getDefaultLabelId(interactResultInfo));
                }
            }
            // rightAnswer stays "" unless the answerType 4 branch above set it, so the extra line
            // is shown only for a wrong answer that has answer texts.
            mResultClerkExtra.setVisibility(TextUtils.isEmpty(rightAnswer) ? View.GONE : View.VISIBLE);
            mResultClerkExtra.setTextColor(activity.getResources().getColor(item.bottomColor));

            mCollectSubject.setVisibility(TextUtils.isEmpty(interactResultInfo.collectSubject)?View.GONE:View.VISIBLE);
            mCollectSubject.setText(interactResultInfo.collectSubject);

            // True only for answerType 4 with at least one of creditClerk and energyClerk
            // non-empty. For example, creditClerk "5" and energyClerk "" give true, and then an
            // item with hasBottomClerkBg gets its background and a 13 dp top margin.
            boolean hasEnergyCredit = interactResultInfo.answerType == 4
                    && !(TextUtils.isEmpty(interactResultInfo.creditClerk) && TextUtils.isEmpty(interactResultInfo.energyClerk));
            if (item.hasBottomClerkBg && hasEnergyCredit) {
                mResultBottomClerkContainer.setBackgroundResource(item.bottomClerkBg);
                setBottomContainerTopHeight(13);
            } else {
                // Without the background the margin drops to 0 and any earlier background is
                // cleared, so a reused root view does not keep one from a previous show.
                setBottomContainerTopHeight(0);
                mResultBottomClerkContainer.setBackgroundDrawable(null);
            }
            // Runs after the branch above, so when both clerk texts are empty the margin ends at 0
            // even if the background branch set 13.
            if (TextUtils.isEmpty(interactResultInfo.creditClerk) && TextUtils.isEmpty(interactResultInfo.energyClerk)) {
                setBottomContainerTopHeight(0);
            }
            // Replaces the plain texts set above with two coloured lines: a label in the item's
            // bottom colour followed by the own answer or the right answer in its own colour. The
            // condition matches the one that chose selfAnswer and rightAnswer above.
            if (interactResultInfo.answerType == 4 && (!TextUtils.isEmpty(interactResultInfo.rightAnswer) || !TextUtils.isEmpty(interactResultInfo.selfAnswer))) {
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
                spanTextBuilder.append(activity.getResources().getString(R.string.mvp_plugin_answer_result_user_answer)).foregroundColor(activity.getResources().getColor(item.bottomColor))
                        .append(tipsContent).foregroundColor(activity.getResources().getColor(R.color.mvp_plugin_answer_result_my_answer));
                spanTextBuilder.into(activity, mResultClerkBottom);
                SpanTextBuilder spanTextBuilder2 = new SpanTextBuilder();
                spanTextBuilder2.append(activity.getResources().getString(R.string.mvp_plugin_answer_result_right_answer)).foregroundColor(activity.getResources().getColor(item.bottomColor))
                        .append(rightAnswer).foregroundColor(activity.getResources().getColor(R.color.mvp_plugin_answer_result_right_answer));
                spanTextBuilder2.into(activity, mResultClerkExtra);

                // The top clerk block moves down to 20 dp only in this two-line case; no other
                // path here resets that margin.
                LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mResultTopClerkContainer.getLayoutParams();
                topParams.topMargin = DensityUtils.dp2px(20.0F);
                mResultTopClerkContainer.setLayoutParams(topParams);
            }
        } else {
            log.e("show", "item为空！");
        }
        // When ActivityNavigator says to skip animation, or no UIItem matches, the show animation
        // jumps to its last frame, the loop view stays hidden and the countdown starts at once.
        // Otherwise the countdown starts only when the show animation starts.
        if (item == null || ActivityNavigator.shouldSkipAnimation(activity.getApplication())) {
            // Progress 1 sets the Lottie view to its last frame.
            mShowLottieView.setProgress(1);
            mLoopLottieView.setVisibility(View.GONE);
            mShowLottieView.setVisibility(View.VISIBLE);
            // 开启动画
            mResultInfoContainer.animate().setDuration(200).scaleX(1f).scaleY(1f).start();

            // Stored in the field so release can stop this countdown if the popup is closed early
            // by a tap.
            countDownHelper = new ClockCountDownHelper();
            countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                @Override
                public void countDownTime(long remainTime, String timeFormat) {
                    if (PatchProxy.proxy(new Object[]{remainTime, timeFormat}, this, changeQuickRedirect, false, 50278, new Class[]{Long.TYPE, String.class},
                            Void.TYPE).isSupported) {
                        return;
                    }
                    // Shows the remaining time reported by the helper with an "s" suffix.
                    mCountDown.setText(remainTime + "s");
                }

                @Override
                public void countDownFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50279, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }
                    log.e("closeCountDown", "倒计时结束，关闭互动反馈结果弹窗！");
                    // Closing on countdown end uses the same release as the manual close, so
                    // callback.onClosed fires here too.
                    release();
                }
            });
            countDownHelper.start(INTERACT_SHOW_DURATION);
        } else {
            // Only the one-shot view is visible at first; the loop view stays hidden until the
            // show animation ends.
            mShowLottieView.setVisibility(View.VISIBLE);
            mLoopLottieView.setVisibility(View.GONE);
            // Arms the one-time loop swap only when a loop JSON is waiting in mBackResult.
            isSetLottieAnimation = !TextUtils.isEmpty(mBackResult);
            mShowLottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 50280, new Class[]{ValueAnimator.class},
                            Void.TYPE).isSupported) {
                        return;
                    }
                    // Fires on every frame, but the flag is cleared at the first frame past half
                    // the animation, so the loop JSON is loaded once and before the loop view is
                    // shown.
                    if (isSetLottieAnimation && animation.getAnimatedFraction() > 0.5) {
                        isSetLottieAnimation = false;
                        mLoopLottieView.setAnimationFromJson(mBackResult, null);
                    }
                }
            });
            mShowLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 50281, new Class[]{Animator.class},
                            Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    // Drops the loop JSON once it has been used, so a later showAnim does not arm
                    // the swap again with stale data.
                    mBackResult = null;

                    // The loop view is made visible and started before the show view is paused and
                    // hidden.
                    mLoopLottieView.setVisibility(View.VISIBLE);
                    mLoopLottieView.playAnimation();
                    mShowLottieView.pauseAnimation();
                    mShowLottieView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 50282, new Class[]{Animator.class},
                            Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationStart(animation);
                    // 开启动画
                    mResultInfoContainer.animate().setDuration(200).scaleX(1f).scaleY(1f).start();

                    // Starting here ties the INTERACT_SHOW_DURATION countdown to the moment the
                    // show animation actually starts, not to the playAnimation call.
                    countDownHelper = new ClockCountDownHelper();
                    countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                        @Override
                        public void countDownTime(long remainTime, String timeFormat) {
                            if (PatchProxy.proxy(new Object[]{remainTime, timeFormat}, this, changeQuickRedirect, false, 50283, new Class[]{Long.TYPE, String.class},
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            mCountDown.setText(remainTime + "s");
                        }

                        @Override
                        public void countDownFinish() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50284, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            log.e("closeCountDown", "倒计时结束，关闭互动反馈结果弹窗！");
                            release();
                        }
                    });
                    countDownHelper.start(INTERACT_SHOW_DURATION);
                }
            });
            // Starts the one-shot animation; the listeners added above take over from here.
            mShowLottieView.playAnimation();
        }
    }

    /**
     * Sets the bottom clerk container's top margin; the argument is in dp and goes through
     * DensityUtils.dp2px, so 13 gives 13 dp in pixels.
     */
    private void setBottomContainerTopHeight(int height) {
        if (PatchProxy.proxy(new Object[]{height}, this, changeQuickRedirect, false, 50270, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) mResultBottomClerkContainer.getLayoutParams();
        bottomParams.topMargin = DensityUtils.dp2px(height);
        mResultBottomClerkContainer.setLayoutParams(bottomParams);
    }

    /**
     * Should be set before show, because init reports onShowError or onShowSuccess to it and
     * release reports onClosed.
     */
    @Override
    public void setCallback(IAnswerShowCallback callback) {
        this.callback = callback;
    }

    /**
     * Public entry point: the activity must be stored before init, because init checks it and
     * inflates and attaches against it.
     */
    @Override
    public void show(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50275, new Class[]{Activity.class},
                Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        init();
    }

    /**
     * Closes the popup, from the countdown end, the close tap or an outside caller. It pauses the
     * show animation, detaches the root view, drops the activity, tells the callback and stops the
     * countdown, in that order.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50276, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Pauses before dropping the reference, so an animation still running stops with the
        // popup.
        if (mShowLottieView != null) {
            mShowLottieView.pauseAnimation();
            mShowLottieView = null;
        }
        // The root view is removed only from the container it was added to. Both references are
        // cleared, so a later show inflates a fresh layout.
        if (mRootView != null && contentContainer != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent == contentContainer) {
                contentContainer.removeView(mRootView);
            }
            contentContainer = null;
            mRootView = null;
        }
        activity = null;
        // onClosed is sent on each release call that reaches this point.
        if (callback != null) {
            log.e("close", "关闭互动题结果反馈弹窗回调不为空！");
            callback.onClosed();
        }else {
            log.e("close", "关闭互动题结果反馈弹窗回调为空！");
        }
        // Releasing and nulling the helper after onClosed means a countdown that has not yet
        // finished can no longer call release again through this helper.
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
    }

    /**
     * One-shot flag for loading mBackResult into the loop view; set in showAnim and cleared by the
     * update listener at the first frame past half the show animation.
     */
    boolean isSetLottieAnimation = false;
}
