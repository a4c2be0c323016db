// Stand-in for the ZMS media engine's audio player (com.dradenor.zms.avsource.ZmsAudioPlayer):
// the engine's decoders and audio output are native code that a JVM cannot load. It takes 16-bit
// PCM (what the backend stand-in sends; compressed audio is not decoded here): as a decoder it
// hands the samples on as they come, as a player it plays their length on the main looper's clock.
package com.dradenor.zms.avsource;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dradenor.zms.callback.IAudioPlayerDataCallback;
import com.dradenor.zms.callback.IAudioPlayerStatusCallback;

public class ZmsAudioPlayer {
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_PAUSED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAudioPlayerDataCallback dataCallback;
    private IAudioPlayerStatusCallback statusCallback;
    private boolean decoder;
    private boolean started;
    private boolean paused;
    private boolean ended;
    private int bytesPerSecond = 32000;
    /** Milliseconds of queued audio not yet played, and when the current stretch began. */
    private long queuedMs;
    private long playStart;
    private final Runnable finish = this::onQueueDrained;

    /** Starts as a decoder: appended audio comes back through dataCallback. */
    public synchronized int startDecoder(int channels, int sampleRate, IAudioPlayerDataCallback dataCallback,
                                         IAudioPlayerStatusCallback statusCallback) {
        reset(channels, sampleRate);
        this.decoder = true;
        this.dataCallback = dataCallback;
        this.statusCallback = statusCallback;
        this.started = true;
        return 0;
    }

    /** Starts as a player: appended audio is played. */
    public synchronized int startPlayer(int channels, int sampleRate, IAudioPlayerStatusCallback statusCallback) {
        reset(channels, sampleRate);
        this.decoder = false;
        this.statusCallback = statusCallback;
        this.started = true;
        return 0;
    }

    private void reset(int channels, int sampleRate) {
        handler.removeCallbacks(finish);
        bytesPerSecond = Math.max(1, channels) * Math.max(1, sampleRate) * 2;
        queuedMs = 0;
        paused = false;
        ended = false;
    }

    /** Audio to decode or play; isEnd marks the last piece of one stream. */
    public void appendAudioData(byte[] data, int length, boolean isEnd) {
        IAudioPlayerDataCallback out;
        synchronized (this) {
            if (!started || data == null) {
                return;
            }
            if (length < 0 || length > data.length || length % 2 != 0) {
                status(STATUS_ERROR);
                return;
            }
            if (decoder) {
                out = dataCallback;
            } else {
                out = null;
                boolean idle = queuedMs == 0;
                long now = SystemClock.uptimeMillis();
                if (idle) {
                    playStart = now;
                    if (!paused) {
                        status(STATUS_PLAYING);
                    }
                }
                queuedMs += length * 1000L / bytesPerSecond;
                ended = isEnd;
                if (!paused) {
                    handler.removeCallbacks(finish);
                    handler.postAtTime(finish, playStart + queuedMs);
                }
            }
        }
        if (out != null) {
            byte[] copy = new byte[length];
            System.arraycopy(data, 0, copy, 0, length);
            out.onData(copy, length, isEnd);
        }
    }

    private synchronized void onQueueDrained() {
        queuedMs = 0;
        if (ended) {
            ended = false;
            status(STATUS_COMPLETED);
        }
    }

    public synchronized void pause() {
        if (!started || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(finish);
        if (!decoder && queuedMs > 0) {
            long played = SystemClock.uptimeMillis() - playStart;
            queuedMs = Math.max(0, queuedMs - played);
        }
        status(STATUS_PAUSED);
    }

    public synchronized void resume() {
        if (!started || !paused) {
            return;
        }
        paused = false;
        if (!decoder && queuedMs > 0) {
            playStart = SystemClock.uptimeMillis();
            handler.postAtTime(finish, playStart + queuedMs);
            status(STATUS_PLAYING);
        }
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacks(finish);
        queuedMs = 0;
        ended = false;
        status(STATUS_STOPPED);
    }

    public synchronized boolean isPlaying() {
        return started && !paused && queuedMs > 0;
    }

    private void status(int s) {
        if (statusCallback != null) {
            statusCallback.onAudioPlayerStatusChanged(s);
        }
    }
}
