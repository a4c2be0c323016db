package popup;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.coursepage.dialog.DialogStep;
import com.baidu.homework.base.Callback2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The popup queue of the course tab's first page. Each time the page comes into view
 * ({@link #load}), the steps that page's kind asks for run one after another: a step gets its
 * data ({@code start}) and is then asked to show; the first that shows ends the round, so at most
 * one popup opens each time. {@link #refresh} closes the open popup and runs the round again with
 * the last values (the grade or the categories changed).
 */
public abstract class HybridPageListener {
    protected final WeakReference<LiveCourseFragment> fragmentRef;

    private List<DialogStep> steps = new ArrayList<>();
    private DialogStep shownStep;
    private int round;
    private boolean running;

    private int lastPosition;
    private boolean lastFirstVisit = true;
    private int lastGradeId;
    private boolean lastNewLiveHome;
    private boolean lastClickFromHome;
    private boolean loaded;

    protected HybridPageListener(LiveCourseFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * The steps of one round, first to last. firstVisit is true the first time the page is seen
     * (it has not been paused while shown yet).
     */
    protected abstract List<DialogStep> buildSteps(LiveCourseFragment fragment, boolean firstVisit, int gradeId,
                                                   boolean isNewLiveHome, boolean clickFromHome);

    /** The round ended; shown is the step that showed its popup, or null. */
    protected void onRoundFinished(LiveCourseFragment fragment, DialogStep shown) {
    }

    /**
     * The page at position came into view. pageVisible is true until the page was once paused
     * while shown.
     */
    public void load(int position, boolean pageVisible, int gradeId, boolean isNewLiveHome, boolean clickFromHome) {
        lastPosition = position;
        lastFirstVisit = pageVisible;
        lastGradeId = gradeId;
        lastNewLiveHome = isNewLiveHome;
        lastClickFromHome = clickFromHome;
        loaded = true;
        if (running || isShowing()) {
            return;
        }
        startRound();
    }

    /** Closes the open popup and runs the round again with the last values. */
    public void refresh() {
        if (!loaded) {
            return;
        }
        cancel();
        startRound();
    }

    /** Stops the running round and closes its popup. */
    public void cancel() {
        round++;
        running = false;
        if (shownStep != null) {
            shownStep.dismiss();
            shownStep = null;
        }
    }

    public boolean isShowing() {
        return shownStep != null;
    }

    public boolean isRunning() {
        return running;
    }

    /** The step whose popup is open; null when none is. */
    public DialogStep getShownStep() {
        return shownStep;
    }

    private void startRound() {
        LiveCourseFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        steps = buildSteps(fragment, lastFirstVisit, lastGradeId, lastNewLiveHome, lastClickFromHome);
        running = true;
        runStep(++round, 0);
    }

    private void runStep(final int thisRound, final int index) {
        if (thisRound != round) {
            return;
        }
        if (index >= steps.size()) {
            running = false;
            LiveCourseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                onRoundFinished(fragment, null);
            }
            return;
        }
        final DialogStep step = steps.get(index);
        step.start(new Callback2() {
            private boolean called;

            @Override
            public void callback(Object result) {
                if (called || thisRound != round) {
                    return;
                }
                called = true;
                LiveCourseFragment fragment = fragmentRef.get();
                if (fragment == null || fragment.getActivity() == null) {
                    running = false;
                    return;
                }
                if (step.show()) {
                    shownStep = step;
                    running = false;
                    onRoundFinished(fragment, step);
                } else {
                    runStep(thisRound, index + 1);
                }
            }
        });
    }

    /** Marks the open popup as closed (its own buttons closed it). */
    public void onPopupClosed() {
        shownStep = null;
    }

    protected int getLastPosition() {
        return lastPosition;
    }
}
