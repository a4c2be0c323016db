/*
 * Shows a red-envelope popup inside a host container and moves it through the four RedBagState
 * values. showError inflates the layout on first use, attaches it and plays the closed-bag frame
 * animation. A tap on the closed bag switches to a loading spinner and fires the callback; the
 * caller then answers with showResult to play the opening sequence, or closeBag to return to the
 * closed bag. The opening sequence and the close icon both end in clear, which detaches the view
 * and resets the state to NOT_RUN. destroy clears once more, drops references and sets a flag that
 * makes later closeBag, showError, showResult and clear calls return early.
 */
package redbag.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.FrameByFrameAnimationDrawable;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.ArrayList;
import java.util.Locale;

import callbackrunner.CallbackRunner;
import renlazo.AnimationPlayer;
import renlazo.AnimationUtils2;
import live.popup.ActivityPopup;
import report.ErrorReporter;
import stat.StatLogger;

/**
 * 返回红包领取的动效
 */
public class RedBagAnimationView implements RedBagView {
    /**
     * 内部状态表
     */
    public enum RedBagState {
        /**
         * 默认状态，未展示红包
         */
        NOT_RUN,
        /**
         * 展示未打开的红包
         */
        CLOSE_RUN,
        /**
         * 点击红包后等待结果
         */
        LOADING_RUN,
        /**
         * 展示打开后的结果
         */
        OPEN_RUN
    }

    /**
     * Current step of the popup; each transition checks it, so a call in the wrong state (for
     * example showResult while the closed bag is shown) does nothing.
     */
    private RedBagState state = RedBagState.NOT_RUN;
    /**
     * Set only by destroy; once true, closeBag, showResult, showError and clear return at once,
     * because many view fields are null by then.
     */
    private boolean destroyed = false;
    private Context context;
    private ViewGroup container;
    /**
     * Invoked after a tap on the closed bag; when it is null the tap still enters loading, but the
     * close icon stays hidden.
     */
    private Callback2 callback;
    private View rootView;

    //分别是关闭层和开启层
    private View closeLayout;
    private View openLayout;

    // 关闭状态
    private TextView closeReminder;
    private ImageView closeBg;
    private ImageView loadingBg;

    // 开启状态
    private TextView openResult;
    private TextView openCredit;
    private TextView countDown;
    private ImageView openCoverBase;
    private ImageView openCover;

    // 动画
    private FrameByFrameAnimationDrawable closeAnim;
    private FrameByFrameAnimationDrawable coverBaseAnim;
    private FrameByFrameAnimationDrawable coverAnim;
    private ObjectAnimator alphaAnim;
    private AnimationPlayer animator;
    private ArrayList<AnimationPlayer.AnimationStep> animSteps;

    /**
     * Index and id of the current bag, passed with redBagData to every ErrorReporter call; set
     * through setIndexAndId.
     */
    public int bagIndex;
    public long bagId;

    private ActivityPopup redBagData;
    // 透传 lessonid 数据
    private long lessonId;

    /**
     * Only stores references; the layout is inflated on the first showError. redBagData must not
     * be null because its lesson id is read here.
     */
    public RedBagAnimationView(Context context, ViewGroup container, ActivityPopup redBagData) {
        this.context = context;
        this.container = container;
        this.lessonId = redBagData.mLessonId;
        this.redBagData = redBagData;
    }


    // ==== private method ====
    private void prepareAnimations() {

        // The three frame animations are loaded once per inflated view and reused for every show;
        // showResult reattaches the two cover drawables before each play.
        closeAnim = FrameByFrameAnimationDrawable.loadAnimation(context, R.drawable.live_lesson_red_bag_close_anim);
        coverBaseAnim = FrameByFrameAnimationDrawable.loadAnimation(context, R.drawable.live_lesson_red_bag_cover_base_anim);
        coverAnim = FrameByFrameAnimationDrawable.loadAnimation(context, R.drawable.live_lesson_red_bag_cover_anim);

        // Fades the countdown in; showResult resets its alpha to 0 first, so the text stays hidden
        // until this step starts.
        alphaAnim = ObjectAnimator.ofFloat(countDown, "alpha", 0f, 1f);
        alphaAnim.setDuration(332);

        animSteps = new ArrayList<>();

        // Steps handed to AnimationPlayer.play when the state becomes OPEN_RUN; the cover uses 0,
        // while the cover base and the countdown fade share 664, twice the 332 ms fade length.
        animSteps.add(new AnimationPlayer.FrameStep(openCover, coverAnim, 0));
        animSteps.add(new AnimationPlayer.FrameStep(openCoverBase, coverBaseAnim, 332 * 2));
        animSteps.add(new AnimationPlayer.AnimatorStep(alphaAnim, 332 * 2));
        animSteps.add(new AnimationPlayer.RunnableStep(new Runnable() {
            @Override
            public void run() {
                SoundEffectManager.getInstance().playSound(com.baidu.homework_belvozo.R.raw.coin_sound);
            }
        }, 249));
        animSteps.add(new AnimationPlayer.RunnableStep(new Runnable() {
            @Override
            public void run() {
                // The text starts at 3 in showResult, drops to 2 here and to 1 at 2996, one
                // thousand apart, before the step at 4096 closes the popup.
                countDown.setText(String.format(Locale.CHINA, "%d秒后自动关闭", 2));
            }
        }, 1996));
        animSteps.add(new AnimationPlayer.RunnableStep(new Runnable() {
            @Override
            public void run() {
                countDown.setText(String.format(Locale.CHINA, "%d秒后自动关闭", 1));
            }
        }, 2996));
        animSteps.add(new AnimationPlayer.RunnableStep(new Runnable() {
            @Override
            public void run() {
                // Reports an automatic close with action code 2, unlike code 1 used when the user
                // taps the close icon.
                ErrorReporter.reportAction(redBagData, bagIndex, bagId, 2, "RedBagAnimation-auto");
                clear();//this is the end action
            }
        }, 4096));

        animator = new AnimationPlayer();
    }

    private void createView() {
        // Inflated without a parent, so the view is not attached yet; showError adds it to the
        // container.
        rootView = LayoutInflater.from(context).inflate(R.layout.live_lesson_red_bag_anim_layout, null);
        // bindViews must run before prepareAnimations because the fade animator and the frame
        // steps capture countDown, openCover and openCoverBase, which would otherwise still be
        // null.
        bindViews();
        prepareAnimations();
    }

    private void bindViews() {
        closeLayout = rootView.findViewById(R.id.fl_red_bag_close);
        openLayout = rootView.findViewById(R.id.fl_red_bag_open);

        closeReminder = rootView.findViewById(R.id.tv_red_bag_close_reminder);
        closeBg = rootView.findViewById(R.id.iv_red_bag_close_bg);
        loadingBg = rootView.findViewById(R.id.iv_red_bag_loading_bg);

        openResult = rootView.findViewById(R.id.tv_red_bag_open_result);
        openCredit = rootView.findViewById(R.id.tv_red_bag_open_credit);
        countDown = rootView.findViewById(R.id.tv_red_bag_open_count_down);
        openCoverBase = rootView.findViewById(R.id.iv_red_bag_open_cover_base);
        openCover = rootView.findViewById(R.id.iv_red_bag_open_cover);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is checked inside the runner, so only a tap on a shown closed bag
                // starts loading; taps during loading or the open sequence are ignored.
                CallbackRunner.run(new Callback2() {
                    @Override
                    public void callback(Object result) {
                        if (state != RedBagState.CLOSE_RUN) {
                            return;
                        }
                        ErrorReporter.reportClose(redBagData, bagIndex, bagId);
                        stopCloseAnim();
                        startLoading();
                        StatLogger.logEvent("KZ_N51_33_2");
                        if (callback != null) {
                            // The close icon hidden by showError becomes visible only here, once a
                            // callback exists to fetch the result.
                            rootView.findViewById(R.id.iv_close_icon).setVisibility(View.VISIBLE);//关闭按钮显示
                            callback.callback(null);
                        }
                    }
                });
            }
        });
        rootView.findViewById(R.id.iv_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User dismissal reports action code 1 and a lesson-scoped stat event, then
                // detaches the popup through clear.
                ErrorReporter.reportAction(redBagData, bagIndex, bagId, 1, "RedBagAnimation-user");
                StatisticsBase.onNlogStatEvent("LIVE_RED_ENVELOPE_CLOSE_CLICKED", "lessonid", lessonId + "");
                clear();
            }
        });
    }

    private void startLoading() {
        state = RedBagState.LOADING_RUN;
        updateLayoutVisibility();
        refreshState();
    }

    private void stopCloseAnim() {
        if (closeAnim != null && closeAnim.isRunning()) {
            closeAnim.stop();
        }
    }

    /**
     * Starts the animation that belongs to the current state; NOT_RUN has no case, so nothing
     * plays. Callers set state and call updateLayoutVisibility first.
     */
    private void refreshState() {
        switch (state) {
            case CLOSE_RUN:
                closeBg.setImageDrawable(closeAnim);
                closeAnim.start();
                break;
            case LOADING_RUN:
                // Spins the loading image with an animation built from 1200; stopLoadingAnim
                // cancels it through clearAnimation.
                loadingBg.startAnimation(AnimationUtils2.createAnimation(1200));
                break;
            case OPEN_RUN:
                animator.play(animSteps);
                break;
        }
    }

    private void stopLoadingAnim() {
        if (loadingBg != null) {
            loadingBg.clearAnimation();
        }
    }

    /**
     * During loading the closed layout stays visible with the loading image on top of it; NOT_RUN
     * shares the closed-bag layout.
     */
    private void updateLayoutVisibility() {
        switch (state) {
            case LOADING_RUN:
                closeLayout.setVisibility(View.VISIBLE);
                loadingBg.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
                break;
            case CLOSE_RUN:
            case NOT_RUN:
                closeLayout.setVisibility(View.VISIBLE);
                loadingBg.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
                break;
            case OPEN_RUN:
                closeLayout.setVisibility(View.GONE);
                loadingBg.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    // ==== public method ====

    @Override
    public void setIndexAndId(int index, long bagId) {
        this.bagIndex = index;
        this.bagId = bagId;
    }

    @Override
    public void closeBag() {
        // Only a bag waiting for a result can be closed again; the spinner stops and the closed
        // frame animation restarts, so the user can tap once more.
        if (destroyed) return;
        if (state == RedBagState.LOADING_RUN) {
            stopLoadingAnim();
            state = RedBagState.CLOSE_RUN;
            updateLayoutVisibility();
            refreshState();
        }
    }

    @Override
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void showError(String msg) {
        if (destroyed) {
            // After destroy the view fields are gone, so the attempt is only reported and nothing
            // is shown.
            ErrorReporter.reportError(redBagData, bagIndex, bagId, "展示红包出错（isDestroy=true）", true);
            return;
        }
        if (rootView == null) {
            createView();
        }
        // A popup still showing is cleared first, which removes rootView from the container;
        // adding a view that already has a parent throws IllegalStateException on Android.
        if (state != RedBagState.NOT_RUN) {
            clear();
        }
        rootView.findViewById(R.id.iv_close_icon).setVisibility(View.GONE);//关闭按钮不显示
        closeReminder.setText(msg);
        container.addView(rootView);
        state = RedBagState.CLOSE_RUN;
        updateLayoutVisibility();
        refreshState();
        ErrorReporter.reportShow(redBagData, bagIndex, bagId);
    }

    @Override
    public void showResult(String prizeName, String commodityCount) {
        if (destroyed) return;
        // The result applies only while loading; a result that arrives after clear or closeBag is
        // dropped.
        if (state == RedBagState.LOADING_RUN) {
            stopLoadingAnim();
            countDown.setAlpha(0f);
            openResult.setText(prizeName);
            openCredit.setText(commodityCount);
            countDown.setText(String.format(Locale.CHINA, "%d秒后自动关闭", 3));
            openCover.setImageDrawable(coverAnim);
            openCoverBase.setImageDrawable(coverBaseAnim);
            state = RedBagState.OPEN_RUN;
            updateLayoutVisibility();
            refreshState();
        }
    }

    @Override
    public void clear() {
        // Also runs from the final animation step and from destroy; it leaves the inflated views
        // in place, so a later showError reuses them.
        if (destroyed) return;
        stopCloseAnim();
        stopLoadingAnim();
        // animator is null only before the first showError has built it, or after destroy.
        if (animator != null) {
            animator.release();
        }
        if (container != null && rootView != null) {
            container.removeView(rootView);
        }
        state = RedBagState.NOT_RUN;
    }

    @Override
    public void destroy() {
        // Runs only if a view was ever created, and before destroyed is set, since clear returns
        // early once the flag is true.
        if (rootView != null) {
            clear();
        }
        context = null;
        container = null;
        callback = null;

        rootView = null;
        closeBg = null;
        closeAnim = null;
        coverBaseAnim = null;
        coverAnim = null;
        alphaAnim = null;
        // The step list is emptied before being dropped, so its Runnables, which refer back to
        // this view, are no longer held through it.
        if (animSteps != null) {
            animSteps.clear();
            animSteps = null;
        }
        animator = null;
        destroyed = true;
    }
}
