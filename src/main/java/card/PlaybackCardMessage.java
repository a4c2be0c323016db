package card;

import android.view.ViewGroup;

import stat.StatLogger;

/**
 * What a playback answer card needs from its page: the view it is shown in, and the page's
 * statistics.
 */
public class PlaybackCardMessage {
    private final ViewGroup positionView;

    public PlaybackCardMessage(ViewGroup positionView) {
        this.positionView = positionView;
    }

    public ViewGroup getPositionView() {
        return positionView;
    }

    /** Logs a card event with its key/value pairs. */
    public void stat(String event, String... pairs) {
        StatLogger.onEvent(event, pairs);
    }
}
