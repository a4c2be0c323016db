// Stand-in for the ZMS media engine's pull stream (com.dradenor.zms.engine_stream.ZmsEngineInputStream): the engine's demuxer and decoders are native code that a JVM cannot load, so the stream reads its media's length and plays that length on the clock (ClockedStream), reporting connected, first frame, position, seek, end and failures to the engine's ZmsRunningEvent as the engine does.
package com.dradenor.zms.engine_stream;

import android.text.TextUtils;

import com.dradenor.streamplayer.ClockedStream;
import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.constants.InputStreamQosStats;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.constants.ZmsEngineStreamMode;

/** Positions and lengths in milliseconds; the position is reported every second. */
public class ZmsEngineInputStream implements ClockedStream.Listener {
    private static final long TICK_MS = 1000;

    private final ZmsEngine engine;
    private final String name;
    private PullStreamOptions options;
    private ClockedStream stream;
    private float speed = 1.0f;
    private boolean muted;
    private boolean paused;
    private boolean videoMuted;
    private int playVolume = 100;
    private int definition;
    private String audioRid;
    private ZmsEngineStreamMode mode = ZmsEngineStreamMode.STREAM_MODE_DEFAULT;
    /** A real-time (RTC) stream of a user in the room: it has no address and no end. */
    private boolean live;
    private long liveStartedAt;

    ZmsEngineInputStream(ZmsEngine engine, String name, PullStreamOptions options) {
        this.engine = engine;
        this.name = name;
        this.options = options;
    }

    private String address() {
        if (options == null) {
            return null;
        }
        if (!TextUtils.isEmpty(options.cdnUrl)) {
            return options.cdnUrl;
        }
        return options.cdnUrlList != null && options.cdnUrlList.length > 0 ? options.cdnUrlList[0] : null;
    }

    /** Opens the options' address and plays it from their start position. */
    public void start() {
        if (stream != null) {
            stream.close();
        }
        paused = false;
        stream = new ClockedStream(this, TICK_MS);
        stream.setSpeed(speed);
        String url = address();
        live = TextUtils.isEmpty(url) && options != null && "zrtc".equals(options.protocol);
        if (live) {
            // Nothing is decoded here: the user's stream is reported connected and showing.
            liveStartedAt = System.currentTimeMillis();
            onOpened(0);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onFailed(ClockedStream.FAIL_ADDRESS, "no address");
            return;
        }
        stream.open(url, options.startPos, true);
    }

    /** New options for the next start. */
    public void updateOptions(PullStreamOptions options) {
        this.options = options;
    }

    @Override
    public void onOpened(long durationMs) {
        engine.event().onInputStreamConnected(engine, this);
        engine.event().onInputStreamFirstFrame(engine, this);
    }

    @Override
    public void onFailed(int code, String message) {
        if (code == ClockedStream.FAIL_CONNECT) {
            engine.event().onInputStreamConnFailed(engine, this);
        } else {
            engine.event().onInputStreamFailed(engine, this, code, message);
        }
    }

    @Override
    public void onPosition(long positionMs) {
        engine.event().onCurrentPositionCallBack(engine, this, positionMs, getDuration());
    }

    @Override
    public void onEnded() {
        engine.event().onCompleted(engine, this);
    }

    public boolean isPlaying() {
        return live || stream != null && stream.isPlaying();
    }

    public void pause() {
        if (stream != null) {
            stream.pause();
            paused = true;
        }
    }

    public void resume() {
        if (stream != null && paused) {
            paused = false;
            stream.play();
        }
    }

    public void seekTo(long positionMs) {
        if (stream == null || !stream.isOpened()) {
            return;
        }
        engine.event().onPreSeek(engine, this, positionMs);
        stream.seekTo(positionMs);
        if (!paused) {
            stream.play();
        }
        engine.event().onSeekCompleted(engine, this);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (stream != null) {
            stream.setSpeed(speed);
        }
    }

    public void mutePullAudio(boolean mute) {
        muted = mute;
    }

    /** One media file has one definition: a switch always fails. */
    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        engine.event().onInputStreamSwitchDefinitionFailed(engine, this, definition);
    }

    public long getCurrentPosition() {
        return stream == null ? 0 : stream.getPositionMs();
    }

    public long getDuration() {
        return stream == null ? 0 : stream.getDurationMs();
    }

    /** Offset of the stream's clock from network time; the local clock is the only one here. */
    public long getNtpOffset() {
        return 0;
    }

    public void stop() {
        live = false;
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    public String getStreamName() {
        return name;
    }

    public void setStreamDefinition(int definition) {
        this.definition = definition;
    }

    public void setMonitoringSwitch(boolean on, int frameWindow) {
    }

    public void mutePullVideo(boolean mute) {
        videoMuted = mute;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public boolean isAudioMuted() {
        return muted;
    }

    public void setPlayVolume(int volume) {
        playVolume = volume;
    }

    public int getPlayVolume() {
        return playVolume;
    }

    /** The level heard (0-100): none while muted, else the volume the stream is played at. */
    public int getAudioLevel() {
        return muted || (stream == null && !live) ? 0 : playVolume;
    }

    public void switchAudioRid(String rid) {
        audioRid = rid;
    }

    /** Statistics of a stream that arrives whole: no loss, no delay. */
    public InputStreamQosStats getInputStreamQosStats() {
        return live || stream != null ? new InputStreamQosStats() : null;
    }

    /** The stream's own clock: the position played, or for a live stream the time since it started. */
    public long getCurrentTimeStamp() {
        return live ? System.currentTimeMillis() - liveStartedAt : getCurrentPosition();
    }

    public long getCurrentUtcTimeStamp() {
        return System.currentTimeMillis();
    }

    public void getCurrentTimeStampAsync(ICurrentTimeStampCallback callback) {
        callback.onResult(getCurrentTimeStamp());
    }

    /** Changes the stream's mode (joining or leaving the teacher's mic); the change is reported at once. */
    public void setStreamMode(ZmsEngineStreamMode mode) {
        this.mode = mode;
        engine.event().onInputStreamSetStreamChangeSuccess(engine, this, mode);
    }

    public ZmsEngineStreamMode getStreamMode() {
        return mode;
    }
}
