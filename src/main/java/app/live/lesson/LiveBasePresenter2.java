package app.live.lesson;

import com.syronix.airclass.live.plugin.livetest.playback.LiveTestPlaybackPresenter;

import org.json.JSONObject;

/**
 * Base of the lesson presenters: it holds the lesson context (model) and the view contract (host)
 * and receives the signal that shows or hides the presenter's page. The plugin that owns it copies
 * the signal number into {@link #mode} and the message id into {@link #startTime} before it passes
 * a message on.
 *
 * @param <T> the lesson context
 * @param <E> the view contract
 */
public class LiveBasePresenter2<T extends LiveLessonContext, E extends LessonData> {
    /** Not shown yet. */
    public static final int STATE_IDLE = 0;
    /** A show message arrived. */
    public static final int STATE_SHOWN = 1;
    /** A hide message arrived, or the presenter was paused. */
    public static final int STATE_HIDDEN = 2;
    /** Destroyed: nothing is shown again. */
    public static final int STATE_DESTROYED = 3;

    public T model;
    public E host;
    /** Signal number of the message being handled. */
    public int mode;
    /** Message id of the message being handled. */
    public long startTime;
    /** One of the STATE_ values. */
    public int state = STATE_IDLE;
    /** Last message shown through onJsonMessage. */
    protected JSONObject lastMessage;

    public LiveBasePresenter2(T model, E host) {
        this.model = model;
        this.host = host;
    }

    public T getModel() {
        return model;
    }

    public E getHost() {
        return host;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isShown() {
        return state == STATE_SHOWN;
    }

    /** A show message from the signal connection. */
    public void onJsonMessage(JSONObject json) {
        this.lastMessage = json;
        this.state = STATE_SHOWN;
    }

    /** A status polled from the backend (the short connection). */
    public void onStatusMessage(Object msg) {
    }

    /**
     * Shows the presenter from a status object instead of a signal. The live presenters read it as
     * a lesson status, the playback presenters override this to show the item at hand.
     */
    public void fail(Object object) {
        onStatusMessage(object);
    }

    /** A hide message from the signal connection. */
    public void hideFromLcs() {
        this.state = STATE_HIDDEN;
    }

    /** Playback presenters report their dialog's visibility to this listener. */
    public void onPlaybackEvent(LiveTestPlaybackPresenter.TestVisibilityListener listener) {
    }

    /** The page reported that the work was submitted. */
    public void onRelease() {
    }

    public void onResume() {
    }

    public void onPause() {
        if (state == STATE_SHOWN) {
            state = STATE_HIDDEN;
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        state = STATE_DESTROYED;
        lastMessage = null;
    }
}
