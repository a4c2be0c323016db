// Stand-in for the StreamPlayer SDK (com.dradenor.streamplayer.StreamPlayer), playback side: its WebRTC/native decoder can't run on a JVM; it reads the media's length and plays that length on the clock, reporting position, end and errors through LivePlayerCallback as the SDK does.
package com.dradenor.streamplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.webrtc.SurfaceViewRenderer;

import java.nio.ByteBuffer;

/**
 * Positions and lengths are in seconds, as the SDK gives them.
 */
public class StreamPlayer {

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_STOPPED = 6;

    private static final String TAG = "StreamPlayer";
    private static boolean logEnabled;

    private final Context context;
    private final SurfaceViewRenderer mainRenderer;
    private final SurfaceViewRenderer secondRenderer;
    private final LivePlayer.Options options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LivePlayerCallback callback;
    private Util.WriteLogListener logListener;
    private String httpHost;
    private MediaClock clock;
    private float speed = 1.0f;
    private boolean muted;
    private volatile int state = STATE_IDLE;
    /** Counts starts, so a late probe of an older stream is dropped. */
    private int generation;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            checkEnd();
        }
    };

    private StreamPlayer(Context context, SurfaceViewRenderer mainRenderer,
            SurfaceViewRenderer secondRenderer, LivePlayer.Options options) {
        this.context = context;
        this.mainRenderer = mainRenderer;
        this.secondRenderer = secondRenderer;
        this.options = options != null ? options : new LivePlayer.Options();
    }

    /**
     * Builds a player drawing the main picture into mainRenderer and the second one into
     * secondRenderer. Returns null when the device can't play (no context).
     */
    public static StreamPlayer GetInstance(Context context, SurfaceViewRenderer mainRenderer,
            SurfaceViewRenderer secondRenderer, LivePlayer.Options options) {
        if (context == null) {
            return null;
        }
        return new StreamPlayer(context, mainRenderer, secondRenderer, options);
    }

    public static void EnableLog() {
        logEnabled = true;
    }

    public void SetHttpHost(String host) {
        this.httpHost = host;
    }

    public void SetLivePlayerCallback(LivePlayerCallback callback) {
        this.callback = callback;
    }

    public void setLogWriteListener(Util.WriteLogListener listener) {
        this.logListener = listener;
    }

    private void log(String msg) {
        if (logListener != null) {
            logListener.writeLog(Log.INFO, TAG, msg);
        }
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Opens url and plays it from startSeconds (or, when that is 0, from the options' start_time).
     * The media is read on a worker thread; the events follow on the main thread: connected,
     * buffering, first frame, play; or connect-failed.
     */
    public void startPlayback(final String url, int startAt) {
        final int startSeconds = startAt > 0 ? startAt : Math.max(0, options.start_time);
        final int current = ++generation;
        handler.removeCallbacks(endCheck);
        state = STATE_CONNECTING;
        log("startPlayback " + url + " at " + startSeconds + "s");
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = -1;
                int failCode = 0;
                try {
                    duration = MediaClock.probeDurationMs(url);
                } catch (IllegalArgumentException e) {
                    failCode = 10002;
                } catch (MediaClock.FormatException e) {
                    failCode = 10005;
                } catch (Exception e) {
                    failCode = 10001;
                }
                final long durationMs = duration;
                final int code = failCode;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != generation || state != STATE_CONNECTING) {
                            return;
                        }
                        if (code != 0) {
                            state = STATE_ERROR;
                            log("open failed " + code);
                            if (callback != null) {
                                callback.onLiveConnectFailed(1, code);
                            }
                            return;
                        }
                        opened(durationMs, startSeconds);
                    }
                });
            }
        }, "StreamPlayer-open").start();
    }

    private void opened(long durationMs, int startSeconds) {
        clock = new MediaClock(durationMs);
        clock.setSpeed(speed);
        clock.seekTo(startSeconds * 1000L);
        if (callback != null) {
            callback.onLiveConnected(0);
            callback.onLiveBuffering();
        }
        if (options.pause == 1) {
            state = STATE_PAUSED;
        } else {
            clock.start();
            state = STATE_PLAYING;
        }
        if (callback != null) {
            callback.onFirstFrame();
            callback.onLivePlay(0, 0, 0);
        }
        scheduleEndCheck();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (clock == null) {
            return;
        }
        long left = clock.millisToEnd();
        if (left >= 0) {
            handler.postDelayed(endCheck, Math.max(left, 1));
        }
    }

    private void checkEnd() {
        if (clock == null || state != STATE_PLAYING) {
            return;
        }
        if (clock.isEnded()) {
            clock.pause();
            state = STATE_COMPLETED;
            log("completed");
            if (callback != null) {
                callback.onLiveCompleted();
            }
        } else {
            scheduleEndCheck();
        }
    }

    public void pausePlayback() {
        if (clock != null && state == STATE_PLAYING) {
            clock.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(endCheck);
        }
    }

    public void resumePlayback() {
        if (clock != null && state == STATE_PAUSED) {
            clock.start();
            state = STATE_PLAYING;
            scheduleEndCheck();
        }
    }

    /** Moves to seconds; after the end, play goes on from there. */
    public void seekTo(int seconds) {
        if (clock == null) {
            return;
        }
        clock.seekTo(seconds * 1000L);
        if (state == STATE_COMPLETED && !clock.isEnded()) {
            state = STATE_PAUSED;
        }
        if (callback != null && state == STATE_PLAYING) {
            callback.onLiveBuffering();
            callback.onLivePlay(0, 0, 0);
        }
        scheduleEndCheck();
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        this.speed = speed;
        if (clock != null) {
            clock.setSpeed(speed);
            scheduleEndCheck();
        }
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public int getCurrentPosition() {
        return clock == null ? 0 : (int) (clock.getPositionMs() / 1000);
    }

    public int getDuration() {
        return clock == null ? 0 : (int) (clock.getDurationMs() / 1000);
    }

    public boolean isLivePlaying() {
        if (clock == null) {
            // A live stream (startLive) has no end of its own.
            return state == STATE_PLAYING && liveUrl != null;
        }
        return state == STATE_PLAYING && !clock.isEnded();
    }

    public int getState() {
        return state;
    }

    /**
     * Captures what the main renderer shows and hands it to onScreenshot as RGB_565 pixels. A
     * renderer that isn't laid out gives no picture.
     */
    public void capture() {
        if (mainRenderer == null || callback == null) {
            return;
        }
        int width = mainRenderer.getWidth();
        int height = mainRenderer.getHeight();
        if (width <= 0 || height <= 0) {
            callback.onScreenshot(0, 0, new byte[0]);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        mainRenderer.draw(new Canvas(bitmap));
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        bitmap.recycle();
        callback.onScreenshot(width, height, buffer.array());
    }

    // ---- live and mic (the room's side) ----

    private MicPlayerCallback micCallback;
    private String liveUrl;
    private MicPlayer.MicPlayerState micState = MicPlayer.MicPlayerState.MicPlayerStateIdle;
    private boolean micMuted;
    private String micSdp;
    private final java.util.List<String> micLog = new java.util.ArrayList<>();

    public void SetMicPlayerCallback(MicPlayerCallback callback) {
        this.micCallback = callback;
    }

    /**
     * Plays the live stream url in the main picture. There is no picture to decode here: an url
     * that names a stream connects and plays (connected, first frame, play follow on the main
     * thread); an empty one fails to connect.
     */
    public void startLive(final String url) {
        final int current = ++generation;
        handler.removeCallbacks(endCheck);
        liveUrl = url;
        clock = null;
        state = STATE_CONNECTING;
        log("startLive " + url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != generation || state != STATE_CONNECTING) {
                    return;
                }
                if (url == null || url.trim().isEmpty()) {
                    state = STATE_ERROR;
                    if (callback != null) {
                        callback.onLiveConnectFailed(0, 10002);
                    }
                    return;
                }
                state = STATE_PLAYING;
                if (callback != null) {
                    callback.onLiveConnected(0);
                    callback.onFirstFrame();
                    callback.onLivePlay(0, mainRenderer != null ? mainRenderer.getWidth() : 0,
                            mainRenderer != null ? mainRenderer.getHeight() : 0);
                }
            }
        });
    }

    /** The live stream being played (or last played). */
    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * Takes the teacher's mic offer: the student's mic connects (an empty offer fails) and the
     * mic callback hears of it (update success) on the main thread. The mic starts unmuted.
     */
    public void updateSdp(final String sdp) {
        micSdp = sdp;
        micState = MicPlayer.MicPlayerState.MicPlayerStateConnecting;
        logMicAction("mic_offer", "[sdp=" + (sdp == null ? 0 : sdp.length()) + "]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (micState != MicPlayer.MicPlayerState.MicPlayerStateConnecting) {
                    return;
                }
                if (sdp == null || sdp.trim().isEmpty()) {
                    micState = MicPlayer.MicPlayerState.MicPlayerStateIdle;
                    if (micCallback != null) {
                        micCallback.onMicFailed(1, "empty offer", MicPlayer.MicPlayerState.MicPlayerStateConnecting);
                    }
                    return;
                }
                micState = MicPlayer.MicPlayerState.MicPlayerStateConnected;
                micMuted = false;
                if (micCallback != null) {
                    micCallback.onUpdateSuccess();
                }
            }
        });
    }

    /**
     * Raises the student's hand: he joins the mic queue of his lesson (his stream and uid, the
     * lesson and course, and the hands-up's extra data). The mic itself opens only when the
     * teacher's offer comes (updateSdp); the callback hears that the queue was joined.
     */
    public void startMic(final String streamId, final String uid, String lessonId, String courseId, String extra) {
        logMicAction("mic_start", "[uid=" + uid + ", lesson=" + lessonId + ", course=" + courseId + ", extra=" + extra + "]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (micCallback != null) {
                    micCallback.onMicConnected(streamId, uid, 0);
                }
            }
        });
    }

    /** Whether the student's mic is connected (or connecting). */
    public boolean isOnMic() {
        return micState == MicPlayer.MicPlayerState.MicPlayerStateConnecting
                || micState == MicPlayer.MicPlayerState.MicPlayerStateConnected;
    }

    public MicPlayer.MicPlayerState getMicState() {
        return micState;
    }

    /** Mutes (true) or opens (false) the student's mic; nothing happens off the mic. */
    public void muteMic(boolean mute) {
        if (!isOnMic()) {
            return;
        }
        micMuted = mute;
        logMicAction(mute ? "mic_mute" : "mic_unmute", "");
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /** Hangs the mic up; the callback hears of the disconnection. */
    public void stopMic() {
        if (!isOnMic()) {
            return;
        }
        micState = MicPlayer.MicPlayerState.MicPlayerStateDisconnected;
        micMuted = false;
        micSdp = null;
        logMicAction("mic_stop", "");
        if (micCallback != null) {
            micCallback.onMicDisconnected("", "");
        }
    }

    /** Writes a mic event to the player's log. */
    public void logMicAction(String action, String detail) {
        String line = action + " " + (detail == null ? "" : detail);
        micLog.add(line.trim());
        log("mic " + line);
    }

    /** The mic events logged so far, oldest first. */
    public java.util.List<String> getMicLog() {
        return new java.util.ArrayList<>(micLog);
    }

    public boolean isMute() {
        return muted;
    }

    public void stopLive() {
        ++generation;
        handler.removeCallbacks(endCheck);
        if (clock != null) {
            clock.pause();
        }
        state = STATE_STOPPED;
    }

    public void release() {
        stopMic();
        micCallback = null;
        stopLive();
        clock = null;
        callback = null;
        logListener = null;
    }
}
