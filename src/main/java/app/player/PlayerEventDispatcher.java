/*
 * Filters and translates player callbacks for one listener. Each ZybPlayerListener method fills an
 * EventInfo with whatever that callback supplies (code, text or time) and hands it to dispatch.
 * Dispatch forwards it only when the callback's id equals the id set by setPlayerId. Until that
 * call the id is -1, so only a player reporting -1 gets through. After release clears the listener
 * every callback does nothing, and nothing in the class sets a listener again.
 */
package app.player;

import com.zyb.zybplayer.ZybPlayerListener;

/**
 * Turns one ZybPlayer instance's events into PlayerEvents with their EventInfo for a
 * ZybVideoController. Events of other instances, and every event after release, are dropped.
 */
public class PlayerEventDispatcher implements ZybPlayerListener {

    public enum PlayerEvent {
        PREPARE_COMPLETE, PLAY_START, PLAY_END, BUFFER_START, BUFFER_END, SEEK_END, PLAY_ERROR,
        PLAY_SIGNAL, CAPTURE_COMPLETE, TIME_UPDATE
    }

    public static class EventInfo {
        public int code;
        public String text;
        public long signalType;
        public long signalValue;
        public int signalExtra;
        public long time;

        @Override
        public String toString() {
            return "EventInfo{code=" + code + ", text=" + text + ", time=" + time + "}";
        }
    }

    public interface EventListener {
        void onEvent(PlayerEvent event, EventInfo eventInfo);
    }

    private EventListener listener;
    /**
     * Starts at -1 until setPlayerId; each event's instance id must equal this value to be
     * forwarded.
     */
    private int playerId = -1;

    public PlayerEventDispatcher(EventListener listener) {
        this.listener = listener;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void release() {
        listener = null;
    }

    private void dispatch(int id, PlayerEvent event, EventInfo info) {
        // Both checks run on every event, so a released dispatcher or a foreign player id drops it
        // silently.
        if (listener != null && id == playerId) {
            listener.onEvent(event, info);
        }
    }

    /**
     * Callbacks with no payload still get a fresh empty EventInfo, so listeners never receive a
     * null info.
     */
    private void dispatch(int id, PlayerEvent event) {
        dispatch(id, event, new EventInfo());
    }

    @Override
    public void onPrepared(int id) {
        dispatch(id, PlayerEvent.PREPARE_COMPLETE);
    }

    @Override
    public void onPlayStart(int id) {
        dispatch(id, PlayerEvent.PLAY_START);
    }

    @Override
    public void onPlayEnd(int id) {
        dispatch(id, PlayerEvent.PLAY_END);
    }

    @Override
    public void onBufferStart(int id) {
        dispatch(id, PlayerEvent.BUFFER_START);
    }

    @Override
    public void onBufferEnd(int id) {
        dispatch(id, PlayerEvent.BUFFER_END);
    }

    @Override
    public void onSeekEnd(int id) {
        dispatch(id, PlayerEvent.SEEK_END);
    }

    @Override
    public void onError(int id, int code, String msg) {
        EventInfo info = new EventInfo();
        info.code = code;
        info.text = msg;
        dispatch(id, PlayerEvent.PLAY_ERROR, info);
    }

    @Override
    public void onCurrentTime(int id, long timeMs) {
        EventInfo info = new EventInfo();
        // The player reports the position in milliseconds, stored unchanged.
        info.time = timeMs;
        dispatch(id, PlayerEvent.TIME_UPDATE, info);
    }

    @Override
    public void onCaptureComplete(int id, int code, String path) {
        EventInfo info = new EventInfo();
        info.code = code;
        // The text field carries the captured file's path here rather than a message.
        info.text = path;
        dispatch(id, PlayerEvent.CAPTURE_COMPLETE, info);
    }
}
