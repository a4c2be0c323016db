/*
 * Shows a red-envelope overlay inside a host ViewGroup and drives it through closed, loading and
 * opened phases using Lottie animations. showError inflates the layout on first use, adds it to
 * the container and starts the closed phase. A tap on the closed bag switches to loading and calls
 * the callback given to setCallback; the host then calls showResult to open the bag or closeBag to
 * go back to closed. Every state change is followed by updateVisibility and then updateAnimation,
 * which both switch on the shared state field. Opening schedules a sound, a countdown and an
 * automatic clear; clear detaches the view and resets to NOT_RUN, and destroy releases the views
 * and sets the destroyed flag that the show and close methods check.
 */
package redbag.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.SoundEffectManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.lib_teaching_plugin.R;
import live.popup.ActivityPopup;
import callbackrunner.CallbackRunner;
import report.ErrorReporter;
import stat.StatLogger;

public class RedBagAnimationMath implements RedBagView {
    /**
     * Hot-patch redirect that PatchProxy consults; each method below first asks PatchProxy.proxy
     * and returns early when it reports the call as supported, so none of the method's own body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ViewGroup container;
    private View rootView;
    private View closeLayout;
    private View openLayout;
    private LottieAnimationView closeAnimView;
    private LottieAnimationView loadingAnim;
    private LottieAnimationView openTopAnim;
    private LottieAnimationView openBottomAnim;
    private TextView resultText;
    private TextView creditText;
    private TextView closeReminderText;
    private TextView countdownText;
    private Callback2 resultCallback;
    /**
     * Kept in a field only so clear can cancel the pending automatic close; it is replaced each
     * time OPEN_RUN is entered.
     */
    private Runnable autoCloseRunnable;
    /**
     * Current phase; it starts at NOT_RUN, and clear returns it to NOT_RUN whenever the view is
     * detached.
     */
    private AnimState state = AnimState.NOT_RUN;
    /**
     * Set only by destroy and never reset, so after destroy, closeBag, showResult and clear do
     * nothing and showError only reports.
     */
    private boolean destroyed = false;
    private long lessonId;
    private ActivityPopup lesson;
    /**
     * Index and id are set through setIndexAndId and passed to every ErrorReporter call.
     */
    public int redBagIndex;
    public long redBagId;

    /**
     * Reads lesson.mLessonId right away, so a null lesson fails here; no views are inflated until
     * showError.
     */
    public RedBagAnimationMath(Context context, ViewGroup container, ActivityPopup lesson) {
        this.context = context;
        this.container = container;
        this.lessonId = lesson.mLessonId;
        this.lesson = lesson;
    }

    /** Phases of the red bag: closed, loading after a tap, opened with the result. */
    public enum AnimState {
        NOT_RUN,
        CLOSE_RUN,
        LOADING_RUN,
        OPEN_RUN;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private void inflateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent so that showError can add it to the container and clear can
        // remove it again.
        rootView = LayoutInflater.from(context).inflate(R.layout.live_lesson_red_bag_anim_layout_math,  null);
        bindViews();
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        closeAnimView = rootView.findViewById(R.id.animation_view_close);
        loadingAnim = rootView.findViewById(R.id.animation_view_loading);
        openBottomAnim = rootView.findViewById(R.id.animation_view_open_bottom);
        // Only the bottom open animation is given an image assets folder, from which Lottie loads
        // its images.
        openBottomAnim.setImageAssetsFolder("redbag_bottom/");
        openTopAnim = rootView.findViewById(R.id.animation_view_open_top);

        closeLayout = rootView.findViewById(R.id.fl_red_bag_close);
        openLayout = rootView.findViewById(R.id.fl_red_bag_open);
        closeReminderText = rootView.findViewById(R.id.tv_red_bag_close_reminder);
        // The reminder stays hidden until the close animation starts, when the listener added in
        // updateAnimation shows it.
        closeReminderText.setVisibility(View.GONE);
        countdownText = rootView.findViewById(R.id.iv_close_text);
        resultText = rootView.findViewById(R.id.tv_red_bag_open_result);
        creditText = rootView.findViewById(R.id.tv_red_bag_open_credit);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20323, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CallbackRunner.run(new Callback2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 20324, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Ignores further taps while a request is already loading, so one tap
                        // reports once and calls resultCallback once.
                        if (state == AnimState.LOADING_RUN) {
                            return;
                        }
                        ErrorReporter.reportOpenClick(lesson, redBagIndex, redBagId);
                        state = AnimState.LOADING_RUN;
                        updateVisibility();
                        updateAnimation();
                        StatLogger.log("KZ_N51_33_2");
                        if (resultCallback != null) {
                            // The close icon, hidden by showError, is revealed only when a
                            // callback is set; with no callback the bag stays in loading with no
                            // close icon.
                            rootView.findViewById(R.id.iv_close_icon).setVisibility(View.VISIBLE);
                            resultCallback.callback(null);
                        }
                    }
                });
            }
        });

        rootView.findViewById(R.id.iv_close_icon).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20325, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A user close is reported with reason 1, while the automatic close in
                // updateAnimation uses reason 2; both end in clear.
                ErrorReporter.reportClose(lesson, redBagIndex, redBagId,1,"RedBagAnimationMath-user");
                StatisticsBase.onNlogStatEvent("LIVE_RED_ENVELOPE_CLOSE_CLICKED", "lessonid", lessonId + "");
                clear();
            }
        });
    }

    private void pauseLoadingAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingAnim.pauseAnimation();
    }



    /**
     * LOADING_RUN keeps the closed bag visible under the loading animation; OPEN_RUN leaves the
     * loading view's visibility untouched because showResult pauses it before switching.
     */
    private void updateVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (state) {
            case NOT_RUN:
            case CLOSE_RUN:
                closeLayout.setVisibility(View.VISIBLE);
                loadingAnim.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
                break;
            case LOADING_RUN:
                closeLayout.setVisibility(View.VISIBLE);
                loadingAnim.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
                break;
            case OPEN_RUN:
                closeLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Starts and stops animations for the new state; NOT_RUN has no case, so nothing plays or
     * pauses.
     */
    private void updateAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (state) {
            case CLOSE_RUN:
                closeAnimView.playAnimation();
                // Listeners are removed before one is added, so entering CLOSE_RUN again through
                // showError or closeBag does not stack listeners.
                closeAnimView.removeAllAnimatorListeners();
                closeAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 20326, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onAnimationStart(animation);
                        closeReminderText.setVisibility(View.VISIBLE);
                    }
                });
                loadingAnim.pauseAnimation();
                break;
            case LOADING_RUN:
                closeAnimView.pauseAnimation();
                loadingAnim.playAnimation();
                break;
            case OPEN_RUN:
                openBottomAnim.playAnimation();
                openTopAnim.playAnimation();
                // coin sound, then a 3-second countdown that closes the bag automatically
                rootView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20327, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        SoundEffectManager.getInstance().playSound(com.baidu.homework_belvozo.R.raw.coin_sound);
                    }
                }, 300);

                // With showResult having set "3s", the label changes to "2s" at 1300 ms and "1s"
                // at 2300 ms, and the bag closes at 3300 ms, so each label shows for about one
                // second.
                rootView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20328, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        countdownText.setText("2s");
                    }
                }, 1300);

                rootView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20329, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        countdownText.setText("1s");
                    }
                }, 2300);
                // Only this runnable is stored; the sound and label updates posted above are not
                // removed by clear.
                autoCloseRunnable = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20330, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ErrorReporter.reportClose(lesson, redBagIndex, redBagId,2,"RedBagAnimationMath-auto");
                        clear();
                    }
                };
                rootView.postDelayed(autoCloseRunnable, 3300);

                break;
        }
    }

    @Override
    public void setIndexAndId(int index, long redBagId) {
        // Call before showError so that reportShow and later reports carry the right index and id.
        this.redBagIndex = index;
        this.redBagId = redBagId;
    }

    @Override
    public void closeBag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!destroyed && state == AnimState.LOADING_RUN) {
            pauseLoadingAnim();
            state = AnimState.CLOSE_RUN;
            updateVisibility();
            updateAnimation();
        }
    }

    @Override
    public void setCallback(Callback2 callback) {
        resultCallback = callback;
    }

    @Override
    public void showError(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20311, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (destroyed) {
            ErrorReporter.reportError(lesson, redBagIndex, redBagId, "展示红包出错（isDestroy=true）", true);
            return;
        }
        if (rootView == null) {
            inflateView();
        }
        // Any state other than NOT_RUN means the view may still be attached, and clear removes it
        // first, because ViewGroup.addView throws when the child already has a parent.
        if (state != AnimState.NOT_RUN) {
            clear();
        }
        // In the closed phase the close icon and the countdown are hidden; a tap shows the icon,
        // and showResult shows the countdown.
        rootView.findViewById(R.id.iv_close_icon).setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        closeReminderText.setText(error);
        container.addView(rootView);
        state = AnimState.CLOSE_RUN;
        updateVisibility();
        updateAnimation();
        ErrorReporter.reportShow(lesson, redBagIndex, redBagId);

    }

    @Override
    public void showResult(String result, String credit) {
        if (PatchProxy.proxy(new Object[]{result, credit}, this, changeQuickRedirect, false, 20313, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!destroyed && state == AnimState.LOADING_RUN) {
            pauseLoadingAnim();
            countdownText.setVisibility(View.VISIBLE);
            // Starting label of the countdown that updateAnimation then steps down to "1s".
            countdownText.setText("3s");
            resultText.setText(result);
            creditText.setText(credit);
            state = AnimState.OPEN_RUN;
            updateVisibility();
            updateAnimation();
        }
    }

    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20319, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (destroyed) {
            return;
        }
        if (closeAnimView != null) {
            closeAnimView.pauseAnimation();
        }
        if (loadingAnim != null) {
            loadingAnim.pauseAnimation();
        }
        if (openTopAnim != null) {
            openTopAnim.pauseAnimation();
        }
        if (openBottomAnim != null) {
            openBottomAnim.pauseAnimation();
        }
        if (rootView != null) {
            // Cancels only the pending automatic close, so a bag closed by hand is not reported
            // closed a second time by the timer.
            rootView.removeCallbacks(autoCloseRunnable);
        }
        if (container != null && rootView != null) {
            container.removeView(rootView);
        }
        // Resetting to NOT_RUN lets the next showError skip its own clear and reattach the view.
        state = AnimState.NOT_RUN;
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20320, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView != null) {
            clear();
        }
        context = null;
        container = null;
        resultCallback = null;
        closeAnimView = null;
        loadingAnim = null;
        openTopAnim = null;
        openBottomAnim = null;
        rootView = null;
        destroyed = true;
    }
}
