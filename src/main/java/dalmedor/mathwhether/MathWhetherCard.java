/*
 * Shows a yes/no answer card over the activity's content view and sends the chosen answer to the
 * presenter. render inflates the layout and wires the listeners. show attaches the card and slides
 * the bottom bar in. A click locks both buttons, shows a looping loader on the chosen label and
 * calls submitAnswer. notifySubmitSuccess plays a one-shot animation, then two delayed posts slide
 * the bar away and call hide, while reset restores the buttons for another try. The answering and
 * submitted flags are shared by the listeners and the lifecycle methods, and methods first ask the
 * Robust PatchProxy whether a patch takes the call, returning early if so.
 */
package dalmedor.mathwhether;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.syronix.airclass.lib_teaching_plugin.R;

import report.ErrorReporter;
import stat.StatLogger;
import torrafen.BaseTorraFen;
import torrafen.TorraFenPresenter;

/**
 * cardView, container, activity, presenter and the signo, msgId, courseId and lessonId fields used
 * below are inherited from BaseTorraFen.
 */
public class MathWhetherCard extends BaseTorraFen {
    /**
     * Static hook that PatchProxy consults for this class's methods; each nested listener and
     * runnable declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView yesBear;
    private TextView noText;
    private LottieAnimationView noBear;
    private View yesView;
    private View noView;
    private TextView yesText;
    private LottieAnimationView yesLoading;
    private LottieAnimationView noLoading;
    private View bottomContainer;
    /**
     * Bound to the main looper so the delayed finishing steps run on the UI thread; hide and
     * destroy clear its queue.
     */
    private Handler handler;
    /**
     * True from a click until reset, notifySubmitSuccess, hide or destroy, so a second tap cannot
     * send another answer while one is pending.
     */
    private boolean answering = false;
    /**
     * Set once the presenter reports success and cleared by show, hide and destroy, so clicks are
     * refused only for the rest of the current showing.
     */
    private boolean submitted = false;
    /**
     * Layout bottom margins captured once in render, so each loader resize adds its offset to the
     * same base instead of stacking on an earlier resize.
     */
    private int yesLoadingBaseMargin;
    private int noLoadingBaseMargin;

    public MathWhetherCard(LiveBaseActivity liveBaseActivity, TorraFenPresenter torraFenPresenter) {
        super(liveBaseActivity, torraFenPresenter);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void render() {
        // Returns when cardView already exists, so repeated calls keep the first inflation; hide
        // and destroy null cardView, so a later render inflates again.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20738, new Class[0], Void.TYPE).isSupported || this.cardView != null) {
            return;
        }
        // The card is attached to the activity's root content frame, which lets it overlay
        // whatever the activity shows.
        this.container = (ViewGroup) this.activity.findViewById(android.R.id.content);
        this.cardView = LayoutInflater.from(this.activity).inflate(R.layout.teaching_plugin_math_whether_card_layout, null);
        this.bottomContainer = this.cardView.findViewById(R.id.math_whether_bottom_container);
        this.yesView = this.cardView.findViewById(R.id.math_whether_yes_view);
        this.yesLoading = (LottieAnimationView) this.cardView.findViewById(R.id.math_whether_view_yes_loading);
        this.noLoading = (LottieAnimationView) this.cardView.findViewById(R.id.math_whether_view_no_loading);
        // Read here, before showYesLoading or showNoLoading has changed the params.
        this.yesLoadingBaseMargin = ((FrameLayout.LayoutParams) this.yesLoading.getLayoutParams()).bottomMargin;
        this.noLoadingBaseMargin = ((FrameLayout.LayoutParams) this.noLoading.getLayoutParams()).bottomMargin;
        this.noView = this.cardView.findViewById(R.id.math_whether_no_view);
        this.yesBear = (LottieAnimationView) this.cardView.findViewById(R.id.math_whether_yes_bear);
        this.noBear = (LottieAnimationView) this.cardView.findViewById(R.id.math_whether_no_bear);
        this.yesText = (TextView) this.cardView.findViewById(R.id.math_whether_yes_txt);
        this.noText = (TextView) this.cardView.findViewById(R.id.math_whether_no_txt);
        // Both click and touch listeners go on the same views: touch gives press feedback and
        // click performs the submit.
        this.yesView.setOnClickListener(new YesClickListener());
        this.noView.setOnClickListener(new NoClickListener());
        this.yesView.setOnTouchListener(new YesTouchListener());
        this.noView.setOnTouchListener(new NoTouchListener());
        // Passing true selects the _pressed drawables, which serve as the resting look here and
        // after each ACTION_UP.
        setYesBackgroud(true);
        setNoBackgroud(true);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each failure case is reported with the presenter's data, or null when there is no
        // presenter, and the card is not attached.
        if (this.activity == null) {
            ErrorReporter.report(this.presenter != null ? this.presenter.getData() : null, this.signo, this.msgId, "展示是否卡出错 activity==null");
        } else if (this.activity.isFinishing()) {
            ErrorReporter.report(this.presenter != null ? this.presenter.getData() : null, this.signo, this.msgId, "展示是否卡出错 activity isFinishing");
        } else {
            // render must have run first, since cardView and container are used here without a
            // check.
            super.show();
            this.submitted = false;
            // The card is added hidden and becomes visible in showBottomBar, which also starts the
            // slide and the bear animations.
            this.cardView.setVisibility(View.GONE);
            this.container.addView(this.cardView);
            showBottomBar();
        }
    }

    @Override
    @RequiresApi(api = 19)
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Undoes a click's lock and loader so the user can answer again; submitted is left
        // untouched, so a card already submitted still refuses clicks.
        this.yesView.setClickable(true);
        this.noView.setClickable(true);
        setLoadingState(false);
        // A duration of 0 returns both text and bear to full size at once.
        scaleNoViews(1.0f, 0);
        scaleYesViews(1.0f, 0);
        this.answering = false;
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.submitted = false;
        this.answering = false;
        // Drops any pending finishing runnables from setLoadingState so they cannot run after the
        // card is gone.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.yesBear != null) {
            this.yesBear.pauseAnimation();
        }
        if (this.noBear != null) {
            this.noBear.pauseAnimation();
        }
        if (this.yesLoading != null) {
            this.yesLoading.pauseAnimation();
        }
        if (this.noLoading != null) {
            this.noLoading.pauseAnimation();
        }
        // Nulling cardView and container lets the next render inflate fresh views.
        if (this.container != null && this.cardView != null) {
            this.container.removeView(this.cardView);
            this.cardView = null;
            this.container = null;
        }
        // The message ids are zeroed so a later error report or submit does not carry this card's
        // ids.
        this.msgId = 0L;
        this.signo = 0;
    }

    @Override
    public void notifySubmitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The finishing animation and its delayed hide start before the base class is told, and
        // the flags flip after.
        setLoadingState(true);
        super.notifySubmitSuccess();
        this.submitted = true;
        this.answering = false;
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same teardown as hide, but the four animation views are also nulled, so reset or a
        // finishing step cannot be used after destroy.
        this.submitted = false;
        this.answering = false;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.yesBear != null) {
            this.yesBear.pauseAnimation();
            this.yesBear = null;
        }
        if (this.noBear != null) {
            this.noBear.pauseAnimation();
            this.noBear = null;
        }
        if (this.yesLoading != null) {
            this.yesLoading.pauseAnimation();
            this.yesLoading = null;
        }
        if (this.noLoading != null) {
            this.noLoading.pauseAnimation();
            this.noLoading = null;
        }
        if (this.container != null && this.cardView != null) {
            this.container.removeView(this.cardView);
            this.cardView = null;
            this.container = null;
        }
        this.msgId = 0L;
        this.signo = 0;
    }

    @RequiresApi(api = 19)
    private void scaleYesViews(float scale, int duration) {
        if (PatchProxy.proxy(new Object[]{new Float(scale), new Integer(duration)}, this, changeQuickRedirect, false, 20743, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // duration is in milliseconds. A duration of 0 jumps straight to scale.
        this.yesText.animate().scaleX(scale).scaleY(scale).setDuration((long) duration).start();
        this.yesBear.animate().scaleX(scale).scaleY(scale).setDuration((long) duration).start();
    }

    @RequiresApi(api = 19)
    private void scaleNoViews(float scale, int duration) {
        if (PatchProxy.proxy(new Object[]{new Float(scale), new Integer(duration)}, this, changeQuickRedirect, false, 20744, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.noText.animate().scaleX(scale).scaleY(scale).setDuration((long) duration).start();
        this.noBear.animate().scaleX(scale).scaleY(scale).setDuration((long) duration).start();
    }

    private void showYesLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A single space blanks the label while the loader plays over it.
        this.yesText.setText(" ");
        this.yesLoading.setVisibility(View.VISIBLE);
        // The loading view is sized from the label's current layout. For example, a 200x100 px
        // label gives a 120x60 loader, and the bottom margin grows by 20 px on top of its layout
        // value.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.yesLoading.getLayoutParams();
        layoutParams.width = (int) (((double) this.yesText.getWidth()) * 0.6d);
        layoutParams.height = (int) (((double) this.yesText.getHeight()) * 0.6d);
        // With a label not laid out yet, width and height read 0, giving a 0x0 loader and the base
        // margin alone.
        layoutParams.bottomMargin = (int) (this.yesLoadingBaseMargin + ((double) this.yesText.getHeight()) * 0.2d);
        this.yesLoading.setLayoutParams(layoutParams);
        this.yesLoading.setAnimation(R.raw.teaching_plugin_whether_loading);
        // The animation loops until setLoadingState swaps or stops it.
        this.yesLoading.setRepeatCount(LottieDrawable.INFINITE);
        this.yesLoading.playAnimation();
    }

    private void showNoLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.noText.setText(" ");
        this.noLoading.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.noLoading.getLayoutParams();
        layoutParams.width = (int) (((double) this.noText.getWidth()) * 0.6d);
        layoutParams.height = (int) (((double) this.noText.getHeight()) * 0.6d);
        layoutParams.bottomMargin = (int) (this.noLoadingBaseMargin + ((double) this.noText.getHeight()) * 0.2d);
        this.noLoading.setLayoutParams(layoutParams);
        this.noLoading.setAnimation(R.raw.teaching_plugin_whether_loading);
        this.noLoading.setRepeatCount(LottieDrawable.INFINITE);
        this.noLoading.playAnimation();
    }

    // true: plays the finishing animation, then hides the bottom bar and the card; false: restores the button labels
    private void setLoadingState(boolean finishing) {
        if (PatchProxy.proxy(new Object[]{new Byte(finishing ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20749, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Trace: both loaders play the one-shot animation; 1000 ms later they pause and the bar
        // slides out over 300 ms; 300 ms after that hide removes the card, about 1.3 s in all.
        if (finishing) {
            this.yesLoading.setAnimation(R.raw.teaching_plugin_whether_loading_new);
            this.yesLoading.setRepeatCount(0);
            this.yesLoading.playAnimation();
            this.noLoading.setAnimation(R.raw.teaching_plugin_whether_loading_new);
            this.noLoading.setRepeatCount(0);
            this.noLoading.playAnimation();
            this.handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20759, new Class[0], Void.TYPE).isSupported) {
                        MathWhetherCard.this.yesLoading.pauseAnimation();
                        MathWhetherCard.this.noLoading.pauseAnimation();
                        // Clears any listeners left on the loaders before the bar is hidden.
                        MathWhetherCard.this.yesLoading.removeAllAnimatorListeners();
                        MathWhetherCard.this.noLoading.removeAllAnimatorListeners();
                        MathWhetherCard.this.hideBottomBar();
                        MathWhetherCard.this.handler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20760, new Class[0], Void.TYPE).isSupported) {
                                    MathWhetherCard.this.hide();
                                }
                            }
                        }, 300);
                    }
                }
            }, 1000);
            return;
        }
        // Both loaders are paused and hidden and both labels get back their text, whichever side
        // was clicked.
        this.yesLoading.pauseAnimation();
        this.yesLoading.setVisibility(View.GONE);
        this.noLoading.pauseAnimation();
        this.noLoading.setVisibility(View.GONE);
        this.yesText.setText("是");
        this.noText.setText("否");
    }

    private void setYesBackgroud(boolean released) {
        if (PatchProxy.proxy(new Object[]{new Byte(released ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20741, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // true gives the _pressed drawable and false the _normal one.
        if (released) {
            this.yesText.setBackgroundResource(R.drawable.icon_teaching_plugin_math_whether_yes_bottom_bar_pressed);
        } else {
            this.yesText.setBackgroundResource(R.drawable.icon_teaching_plugin_math_whether_yes_bottom_bar_normal);
        }
    }

    private void setNoBackgroud(boolean released) {
        if (PatchProxy.proxy(new Object[]{new Byte(released ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20742, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            this.noText.setBackgroundResource(R.drawable.icon_teaching_plugin_math_whether_no_bottom_bar_pressed);
        } else {
            this.noText.setBackgroundResource(R.drawable.icon_teaching_plugin_math_whether_no_bottom_bar_normal);
        }
    }

    private void showBottomBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.cardView.setVisibility(View.VISIBLE);
        // No start() is needed; the view property animation begins on its own on the next frame.
        this.bottomContainer.animate().translationY(0.0f).setDuration(150);
        this.noBear.playAnimation();
        this.yesBear.playAnimation();
    }

    private void hideBottomBar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20746, new Class[0], Void.TYPE).isSupported) {
            // The bar slides down by its own height; for example a 240 px bar moves 240 px, while
            // a height of 0 uses 190 px.
            int height = this.bottomContainer.getHeight();
            // fall back to a fixed offset when the bar has not been laid out yet
            float distance = 190.0f;
            if (height != 0) {
                distance = (float) height;
            }
            // AnticipateInterpolator pulls the bar back slightly before it drops away.
            this.bottomContainer.animate().translationY(distance).setInterpolator(new AnticipateInterpolator()).setDuration(300);
        }
    }

    public class YesClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private YesClickListener() {
        }

        @Override
        @RequiresApi(api = 19)
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20764, new Class[]{View.class}, Void.TYPE).isSupported) {
                StatLogger.log("KZ_N51_32_2");
                // The tap is always logged; a submit needs a presenter, no earlier success and no
                // pending answer.
                if (MathWhetherCard.this.presenter != null && !MathWhetherCard.this.submitted && !MathWhetherCard.this.answering) {
                    MathWhetherCard.this.answering = true;
                    // Disabling both views blocks the other button too, and the touch listeners
                    // then skip press feedback.
                    MathWhetherCard.this.yesView.setClickable(false);
                    MathWhetherCard.this.noView.setClickable(false);
                    MathWhetherCard.this.showYesLoading();
                    // station is 0 for yes and 1 for no, the lesson id being sent as a string.
                    StatisticsBase.onNlogStatEvent("LIVE_CONFIRM_PARTAKE_CLICKED", new String[]{"station", "0", "lessonid", "" + MathWhetherCard.this.lessonId});
                    // The loader stays until notifySubmitSuccess finishes it or reset restores the
                    // labels.
                    MathWhetherCard.this.presenter.submitAnswer(MathWhetherCard.this.courseId, MathWhetherCard.this.lessonId, "yes");
                    MathWhetherCard.this.onYesClick(view);
                }
            }
        }
    }

    public class NoClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private NoClickListener() {
        }

        @Override
        @RequiresApi(api = 19)
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20762, new Class[]{View.class}, Void.TYPE).isSupported) {
                StatLogger.log("KZ_N51_32_2");
                // Same guard as the yes button; the two share the answering and submitted flags,
                // so one answer covers both.
                if (MathWhetherCard.this.presenter != null && !MathWhetherCard.this.submitted && !MathWhetherCard.this.answering) {
                    MathWhetherCard.this.answering = true;
                    MathWhetherCard.this.yesView.setClickable(false);
                    MathWhetherCard.this.noView.setClickable(false);
                    MathWhetherCard.this.showNoLoading();
                    StatisticsBase.onNlogStatEvent("LIVE_CONFIRM_PARTAKE_CLICKED", new String[]{"station", "1", "lessonid", "" + MathWhetherCard.this.lessonId});
                    MathWhetherCard.this.presenter.submitAnswer(MathWhetherCard.this.courseId, MathWhetherCard.this.lessonId, "no");
                    MathWhetherCard.this.onNoClick(view);
                }
            }
        }
    }

    public class YesTouchListener implements View.OnTouchListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private YesTouchListener() {
        }

        @Override
        @RequiresApi(api = 19)
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A patched handler's boolean result is returned as the touch result.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 20763, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Once a click has disabled the views, touches give no shrink or drawable change.
            if (!view.isClickable()) {
                return false;
            }
            // On ACTION_DOWN the view shrinks to 90% over 100 ms and swaps to the _normal
            // drawable. On ACTION_UP the resting drawable returns and the size
            // snaps back.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MathWhetherCard.this.scaleYesViews(0.9f, 100);
                MathWhetherCard.this.setYesBackgroud(false);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                MathWhetherCard.this.setYesBackgroud(true);
                MathWhetherCard.this.scaleYesViews(1.0f, 0);
            }
            // Returning false leaves the event unconsumed, so the view still sees the tap and
            // fires the click listener.
            return false;
        }
    }

    public class NoTouchListener implements View.OnTouchListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private NoTouchListener() {
        }

        @Override
        @RequiresApi(api = 19)
        public boolean onTouch(View view, MotionEvent motionEvent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 20761, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Mirrors the yes touch listener: no feedback once the buttons are locked.
            if (!view.isClickable()) {
                return false;
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Shrinks the no text and bear to 90% over 100 ms and shows the _normal drawable
                // while pressed.
                MathWhetherCard.this.scaleNoViews(0.9f, 100);
                MathWhetherCard.this.setNoBackgroud(false);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                MathWhetherCard.this.setNoBackgroud(true);
                MathWhetherCard.this.scaleNoViews(1.0f, 0);
            }
            // false lets the click listener still receive the tap.
            return false;
        }
    }
}
