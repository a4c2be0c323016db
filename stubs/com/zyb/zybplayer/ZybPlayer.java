// Stand-in for the ZybPlayer SDK (com.zyb.zybplayer.ZybPlayer): its native decoder can't run on a JVM; each player instance reads its media's length and plays that length on the clock (ClockedStream), reporting prepared, first frame, position, seek, end and errors to its listener as the SDK does.
package com.zyb.zybplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dradenor.streamplayer.ClockedStream;
import com.zyb.video_render.ZybPlayerView;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ZybPlayer {
    /** Error codes passed to onError: the media can't be reached, the address is bad, the format unknown. */
    public static final int ERROR_CONNECT = -1001;
    public static final int ERROR_ADDRESS = -1002;
    public static final int ERROR_FORMAT = -1003;

    private static final ZybPlayer INSTANCE = new ZybPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Instance> players = new HashMap<>();
    private boolean setUp;
    private int nextId;

    private class Instance implements ClockedStream.Listener {
        final int id;
        ZybPlayerListener listener;
        ClockedStream stream;
        PlayerState.ZybPlayerState state = PlayerState.ZybPlayerState.ZybPlayerStateIdle;
        boolean playWhenOpened;
        boolean started;
        boolean muted;
        long interval = 1000;
        float speed = 1.0f;
        ZybPlayerView render;

        Instance(int id) {
            this.id = id;
        }

        void open(String url, PlayerOptions options, boolean play) {
            if (stream != null) {
                stream.close();
            }
            started = false;
            playWhenOpened = play;
            state = PlayerState.ZybPlayerState.ZybPlayerStatePreparing;
            stream = new ClockedStream(this, interval);
            stream.setSpeed(speed);
            stream.open(url, options == null ? 0 : options.getStartPos() * 1000, false);
        }

        void play() {
            if (stream == null || !stream.isOpened()) {
                playWhenOpened = true;
                return;
            }
            stream.play();
            state = PlayerState.ZybPlayerState.ZybPlayerStatePlaying;
            if (!started) {
                started = true;
                if (listener != null) {
                    listener.onPlayStart(id);
                }
            }
        }

        @Override
        public void onOpened(long durationMs) {
            state = PlayerState.ZybPlayerState.ZybPlayerStatePrepared;
            if (listener != null) {
                listener.onPrepared(id);
            }
            if (playWhenOpened) {
                play();
            }
        }

        @Override
        public void onFailed(int code, String message) {
            state = PlayerState.ZybPlayerState.ZybPlayerStateError;
            int error = code == ClockedStream.FAIL_ADDRESS ? ERROR_ADDRESS
                    : code == ClockedStream.FAIL_FORMAT ? ERROR_FORMAT : ERROR_CONNECT;
            if (listener != null) {
                listener.onError(id, error, message);
            }
        }

        @Override
        public void onPosition(long positionMs) {
            if (listener != null) {
                listener.onCurrentTime(id, positionMs);
            }
        }

        @Override
        public void onEnded() {
            state = PlayerState.ZybPlayerState.ZybPlayerStateCompleted;
            if (listener != null) {
                listener.onPlayEnd(id);
            }
        }
    }

    private ZybPlayer() {
    }

    public static ZybPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void SetupPlayerSdk(Context context, String appId, String logPath, String uid, String roomId,
                                            PlayerConfig config) {
        setUp = true;
    }

    /** Releases every player instance. */
    public synchronized void CleanupSDK() {
        for (Instance p : players.values()) {
            if (p.stream != null) {
                p.stream.close();
            }
        }
        players.clear();
        setUp = false;
    }

    /** A new player instance's id; -1 before SetupPlayerSdk. */
    public synchronized int distributePlayer() {
        if (!setUp) {
            return -1;
        }
        int id = nextId++;
        players.put(id, new Instance(id));
        return id;
    }

    private synchronized Instance get(int playerId) {
        return players.get(playerId);
    }

    public void setPlayerListener(int playerId, ZybPlayerListener listener) {
        Instance p = get(playerId);
        if (p != null) {
            p.listener = listener;
        }
    }

    public void setOuterRender(int playerId, boolean outer, ZybPlayerView view) {
        Instance p = get(playerId);
        if (p != null) {
            p.render = view;
        }
    }

    public void setOuterCorpRender(int playerId, boolean outer, boolean corp, ZybPlayerView main, ZybPlayerView second) {
        setOuterRender(playerId, outer, main);
    }

    /** How often (ms) the current time is reported while playing. */
    public void setCurrentTimeCallBackInterval(int playerId, int intervalMs) {
        Instance p = get(playerId);
        if (p != null && intervalMs > 0) {
            p.interval = intervalMs;
            if (p.stream != null) {
                p.stream.setTickMs(intervalMs);
            }
        }
    }

    /** Opens url, reports prepared, and waits for play. */
    public void prepare(int playerId, String url, String backupUrl, String extraParam, PlayerOptions options) {
        Instance p = get(playerId);
        if (p != null) {
            p.open(url, options, false);
        }
    }

    /** Opens url and plays it as soon as it is prepared. */
    public void PrepareAndPlay(int playerId, String url, String backupUrl, String extraParam, PlayerOptions options) {
        Instance p = get(playerId);
        if (p != null) {
            p.open(url, options, true);
        }
    }

    public void play(int playerId) {
        Instance p = get(playerId);
        if (p != null) {
            p.play();
        }
    }

    public void pause(int playerId) {
        Instance p = get(playerId);
        if (p != null && p.stream != null && p.state == PlayerState.ZybPlayerState.ZybPlayerStatePlaying) {
            p.stream.pause();
            p.state = PlayerState.ZybPlayerState.ZybPlayerStatePaused;
        }
    }

    public void resume(int playerId) {
        Instance p = get(playerId);
        if (p != null && (p.state == PlayerState.ZybPlayerState.ZybPlayerStatePaused
                || p.state == PlayerState.ZybPlayerState.ZybPlayerStatePrepared)) {
            p.play();
        }
    }

    /** Moves to positionMs; the seek's end is reported once the new position is reached. */
    public void seekToEx(int playerId, long positionMs) {
        final Instance p = get(playerId);
        if (p == null || p.stream == null || !p.stream.isOpened()) {
            return;
        }
        if (p.state == PlayerState.ZybPlayerState.ZybPlayerStateCompleted) {
            p.state = PlayerState.ZybPlayerState.ZybPlayerStatePaused;
        }
        p.stream.seekTo(positionMs);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (p.listener != null) {
                    p.listener.onSeekEnd(p.id);
                    p.listener.onCurrentTime(p.id, p.stream.getPositionMs());
                }
            }
        });
    }

    public void setPlaySpeed(int playerId, float speed) {
        Instance p = get(playerId);
        if (p != null && speed > 0) {
            p.speed = speed;
            if (p.stream != null) {
                p.stream.setSpeed(speed);
            }
        }
    }

    public float getPlaySpeed(int playerId) {
        Instance p = get(playerId);
        return p == null ? 0 : p.speed;
    }

    public void muteAudio(int playerId, boolean mute) {
        Instance p = get(playerId);
        if (p != null) {
            p.muted = mute;
        }
    }

    public PlayerState.ZybPlayerState getStatus(int playerId) {
        Instance p = get(playerId);
        return p == null ? PlayerState.ZybPlayerState.ZybPlayerStateIdle : p.state;
    }

    /** Current position in milliseconds. */
    public long getCurrentPositionEx(int playerId) {
        Instance p = get(playerId);
        return p == null || p.stream == null ? 0 : p.stream.getPositionMs();
    }

    /** Length in seconds. */
    public long getDuration(int playerId) {
        Instance p = get(playerId);
        return p == null || p.stream == null ? 0 : p.stream.getDurationMs() / 1000;
    }

    /** Writes the render view's picture (a plain frame: nothing is decoded) to path as PNG. */
    public void takeCapture(final int playerId, final String path) {
        final Instance p = get(playerId);
        if (p == null) {
            return;
        }
        int code = 0;
        int w = p.render != null && p.render.getWidth() > 0 ? p.render.getWidth() : 16;
        int h = p.render != null && p.render.getHeight() > 0 ? p.render.getHeight() : 9;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            code = -1;
        }
        final int result = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (p.listener != null) {
                    p.listener.onCaptureComplete(playerId, result, path);
                }
            }
        });
    }

    public void stop(int playerId) {
        Instance p = get(playerId);
        if (p != null && p.stream != null) {
            p.stream.close();
            p.stream = null;
            p.state = PlayerState.ZybPlayerState.ZybPlayerStateStopped;
        }
    }

    public synchronized void release(int playerId) {
        stop(playerId);
        players.remove(playerId);
    }
}
