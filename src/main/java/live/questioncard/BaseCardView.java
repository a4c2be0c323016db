/*
 * Shows a question card during a live lesson and tears it down again. show() clears any earlier
 * card, inflates the subclass layout with the host activity, and adds it to a container the
 * subclass supplies, either at insertIndex or at the end. Submission results from the
 * CardController come back through a weakly held listener to the abstract onSubmitSuccess and
 * onNetError. Right-answer and wrong-answer animations are built on the first inflate and both
 * report closing through onAnimationClose. resetStatus detaches the card; release also drops the
 * animations, activity, container and host, so show after release would dereference a null host.
 */
package live.questioncard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.lecture.card.CardAnimationFactory;
import app.lecture.card.CardResultAnimation;
import app.lecture.card.CardWrongAnimation;
import card.CardController;
import card.CardHost;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logging.DebugLogger;
import report.ErrorReporter;

import java.lang.ref.WeakReference;

public abstract class BaseCardView {
    //统计用的
    public long startTime;
    /**
     * Passed along with every ErrorReporter call; prepareView and release set both it and
     * startTime back to zero.
     */
    public int index;
    /**
     * Set after each show attempt that does not throw, including one where the container was
     * missing.
     */
    public long showTimestamp;//创建的时间戳
    public long elapsedTime;
    /**
     * Listener handed to CardController; it holds the card only weakly, so a pending request does
     * not keep a discarded card reachable, and results that arrive after the card is collected are
     * dropped.
     */
    public static class WeakCardCallback implements CardController.CardListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<BaseCardView> cardRef;
        public WeakCardCallback(BaseCardView baseCardView) {
            cardRef = new WeakReference<>(baseCardView);
        }

        @Override
        public void onNetError(NetError error) {
            // When a Robust patch reports that it handled the call, the method returns at once;
            // every method below starts with this same guard.
            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20160, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                return;
            }
            // Forwards only while the card is still reachable.
            if (cardRef != null && cardRef.get() != null) {
                cardRef.get().onNetError(error);
            }
        }

        @Override
        public void onSubmitSuccess(Submitexercise data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20159, new Class[]{Submitexercise.class}, Void.TYPE).isSupported) {
                return;
            }
            if (cardRef != null && cardRef.get() != null) {
                cardRef.get().onSubmitSuccess(data);
            }
        }

    }

    /**
     * Created by the subclass on the first inflate and reused afterwards; release nulls it.
     */
    private ViewGroup container;

    protected CardHost cardInputer;
    /**
     * A negative value appends the card after the container's existing children; zero or more
     * inserts it at that child position.
     */
    protected int insertIndex = -1;
    protected boolean isShowing = false;
    private CardResultAnimation resultAnimation;
    private CardWrongAnimation wrongAnimation;
    private WeakReference<LiveBaseActivity> activityRef;
    protected CardController cardHelper;
    protected View rootView;

    public BaseCardView(@NonNull CardHost cardInputer) {
        this.cardInputer = cardInputer;

        // Only the activity is held weakly; the host itself stays strongly referenced until
        // release.
        activityRef = new WeakReference<>(cardInputer.mActivity);
        cardHelper = new CardController(cardInputer, new WeakCardCallback(this));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private void inflateCardView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a live activity nothing is inflated, and an error is reported instead.
        if (activityRef != null && activityRef.get() != null) {
            // Runs before inflating because it is what creates the container that show adds
            // rootView to.
            initAnimators();
            // Inflated with no parent, so show can pick the insert position itself.
            rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutId(),
                    null);
            rootView.setVisibility(View.VISIBLE);
            initView();
        } else {
            ErrorReporter.reportError(cardInputer,index,startTime,
                    "答题卡卡片初始化有问题");
        }
    }

    private void initAnimators() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (container == null) {
            container = createContainer();
        }

        // Both animations are rebuilt together if either one is missing, for example after
        // release.
        if (resultAnimation == null || wrongAnimation == null) {
            resultAnimation = CardAnimationFactory.createResultAnimation(cardInputer, container);
            resultAnimation.setCallback(new Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 20156, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Both animations close through the same hook.
                    onAnimationClose();
                }
            });
            wrongAnimation = CardAnimationFactory.createWrongAnimation(cardInputer, container);
            wrongAnimation.setCallback(new Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 20157, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onAnimationClose();
                }
            });
        }
    }

    public abstract ViewGroup createContainer();

    public abstract int getLayoutId();

    /**
     * Subclasses override this to react when either animation is dismissed; the base class only
     * logs.
     */
    public void onAnimationClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20155, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("BaseCardView , clickAnimClose");
    }

    public abstract void initView();

    public void prepareView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (container != null) {
            // Posted, so the reset runs on a later turn of the container's message loop, while the
            // statistics below are zeroed immediately; without a container nothing is reset.
            container.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20158, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    resetStatus();
                }
            });
        }
        startTime = 0;
        index=0;
    }

    public abstract void onSubmitSuccess(Submitexercise data);

    public abstract void onNetError(NetError error);

    public boolean isShowing() {
        return isShowing;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The reset comes before container is nulled, because resetStatus needs the container to
        // detach the root view.
        startTime = 0;
        index=0;
        resetStatus();

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        if (resultAnimation != null) {
            resultAnimation.release();
            resultAnimation = null;
        }

        if (wrongAnimation != null) {
            wrongAnimation.release();
            wrongAnimation = null;
        }

        container = null;

        cardInputer = null;
        DebugLogger.log("BaseCardView  release ");

    }

    /**
     * Each step checks for null first, so calling this with nothing shown only clears the flag and
     * logs.
     */
    public void resetStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isShowing = false;
        if (resultAnimation != null) {
            resultAnimation.removeView();
        }

        if (wrongAnimation != null) {
            wrongAnimation.removeView();
        }
        DebugLogger.log("BaseCardView  resetStatus mRootView=[" + rootView + "]");
        if (rootView != null) {
            rootView.setVisibility(View.GONE);

            if (container != null) {
                container.removeView(rootView);
            }
            // Dropping the view means the next show always inflates a fresh one.
            rootView = null;
        }

        DebugLogger.log("BaseCardView  resetStatus ");

    }

    /**
     * show
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Empty data ends show before anything is reset, so a card that is already showing stays
        // on screen.
        if (cardInputer.isDataEmpty()) {
            DebugLogger.log("BaseCardView  show is null return");
            ErrorReporter.reportError(cardInputer,index, startTime,
                    "答题卡数据为空");
            return;
        }

        DebugLogger.log("BaseCardView  show cardInputer = [ " + cardInputer + "]");

        try {
            resetStatus();
            inflateCardView();
            // With no container, an error is reported and isShowing stays false.
            if (container != null) {
                if (insertIndex < 0) {
                    container.addView(rootView);
                } else {
                    container.addView(rootView, insertIndex);
                }
                isShowing = true;
                ErrorReporter.reportShown(cardInputer,index,startTime);
            }else{
                ErrorReporter.reportError(cardInputer,index, startTime,
                        "答题卡卡片初始化有问题!");
            }
            showTimestamp = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logError("BaseCardView  show exception:\n" + e.getMessage(), e);
            ErrorReporter.reportError(cardInputer,index,
                    startTime,"展示出现问题:[" + e.getMessage() + "]");
        }
    }

    public void setClickEnabled(boolean enabled) {
        // Enabling installs a listener that does nothing, which makes the card clickable so it
        // consumes taps itself; disabling removes the listener and clears clickability.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20152, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (enabled) {
            rootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {}
            });
        } else {
            rootView.setOnClickListener(null);
            rootView.setClickable(false);
        }
    }

    /**
     * A right answer shows the data's right value with blankCount; a wrong answer shows the wrong
     * value with blankIndex. Both rely on the animations created during an earlier inflate.
     */
    public void showAnimation(boolean isRight, int blankIndex, int blankCount) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRight ? (byte) 1 : (byte) 0), new Integer(blankIndex), new Integer(blankCount)}, this, changeQuickRedirect, false, 20153, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("BaseCardView , showAnimation isRight=[" + isRight + "]");
        if (isRight) {
            resultAnimation.showResult(cardInputer.getData().getRightValue(), blankCount);
        } else {
            wrongAnimation.showWrongResult(cardInputer.getData().getWrongValue(), blankIndex);
        }
    }

    public void playTextAnimation(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 20154, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reuses the wrong-answer animation with index 0 to display the given text.
        wrongAnimation.showWrongResult(result, 0);
    }

    /**
     * Only flips the flag; no view is added or removed.
     */
    public void toggleShowing() {
        isShowing = !isShowing;
    }

}
