// Stand-in for the ZMS media engine (com.dradenor.zms.engine_stream.ZmsEngine): the engine is
// native code that a JVM cannot load. Its audio players, and pull streams that play a media's
// length on the clock, with their previews; events go to the ZmsRunningEvent it was made with.
package com.dradenor.zms.engine_stream;

import android.os.Handler;
import android.os.Looper;

import com.dradenor.zms.avsource.ZmsAudioPlayer;
import com.dradenor.zms.avsource.ZmsAudioSource;
import com.dradenor.zms.avsource.ZmsVideoSource;
import com.dradenor.zms.callback.ICreatePushStreamCallback;
import com.dradenor.zms.callback.ICreatePreviewCallback;
import com.dradenor.zms.callback.ICreatePullStreamCallback;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.PullStreamOptions;
import com.dradenor.zms.constants.PushStreamOptions;
import com.dradenor.zms.constants.RecordStreamOptions;
import com.dradenor.zms.constants.ZmsEngineConfig;

import java.util.ArrayList;
import java.util.List;

public class ZmsEngine {
    private static final ZmsRunningEvent NO_EVENTS = new ZmsRunningEvent() {
    };

    private final List<ZmsAudioPlayer> audioPlayers = new ArrayList<>();
    private final List<ZmsEngineInputStream> pullStreams = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ZmsRunningEvent event;

    public ZmsEngine() {
        this(null);
    }

    public ZmsEngine(ZmsRunningEvent event) {
        this.event = event == null ? NO_EVENTS : event;
    }

    ZmsRunningEvent event() {
        return event;
    }

    /** Sets the engine up; success is reported on the main thread. */
    public void initEngine(String appId, String appSecret, ZmsEngineConfig config) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                event.onZmsEngineSuccess(ZmsEngine.this);
            }
        });
    }

    /** Stops every stream and player; the end is reported on the main thread. */
    public void releaseEngine() {
        synchronized (this) {
            for (ZmsEngineInputStream s : pullStreams) {
                s.stop();
            }
            pullStreams.clear();
            for (ZmsAudioPlayer p : audioPlayers) {
                p.stop();
            }
            audioPlayers.clear();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                event.onReleaseEngineFinished(ZmsEngine.this);
            }
        });
    }

    /** A new audio player owned by this engine. */
    public synchronized ZmsAudioPlayer createAudioPlayer() {
        ZmsAudioPlayer player = new ZmsAudioPlayer();
        audioPlayers.add(player);
        return player;
    }

    /** Stops a player and forgets it. */
    public synchronized void releaseAudioPlayer(ZmsAudioPlayer player) {
        if (player != null && audioPlayers.remove(player)) {
            player.stop();
        }
    }

    /** A stream of the options' address; it opens on start. */
    public synchronized ZmsEngineInputStream createPullStream(String name, PullStreamOptions options) {
        ZmsEngineInputStream stream = new ZmsEngineInputStream(this, name, options);
        pullStreams.add(stream);
        return stream;
    }

    public void createPullStreamAsync(final String name, final PullStreamOptions options,
                                      final ICreatePullStreamCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(createPullStream(name, options));
            }
        });
    }

    public synchronized void releasePullStream(ZmsEngineInputStream stream) {
        if (stream != null && pullStreams.remove(stream)) {
            stream.stop();
        }
    }

    public StreamVideoRender createStreamAVWithRenders(SurfaceMode mode) {
        return new StreamVideoRender(mode);
    }

    public StreamAVSource createStreamAVSource(ZmsEngineInputStream stream) {
        return new StreamAVSource(stream);
    }

    public ZmsEnginePreview createPreview(StreamAVSource source, StreamVideoRender render, boolean local) {
        return new ZmsEnginePreview(this, source, render);
    }

    public void createPreviewAsync(final StreamAVSource source, final StreamVideoRender render, final boolean local,
                                   final ICreatePreviewCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(createPreview(source, render, local));
            }
        });
    }

    public void releasePreview(ZmsEnginePreview preview) {
        if (preview != null) {
            preview.stop();
        }
    }

    public ZmsM3u8Cache createM3u8Cache() {
        return new ZmsM3u8Cache();
    }

    public void releaseM3u8Cache(ZmsM3u8Cache cache) {
        if (cache != null) {
            cache.stop();
        }
    }

    public StreamVideoRender createStreamAVRender(android.view.Surface surface) {
        return new StreamVideoRender(surface);
    }

    /** The local devices as a source (either may be null). */
    public StreamAVSource createStreamAVSource(ZmsVideoSource camera, ZmsAudioSource mic) {
        return new StreamAVSource(null, null, camera, mic);
    }

    public StreamAVSource createStreamAVSource(ZmsEngineOutputStream output) {
        return new StreamAVSource(null, output, null, null);
    }

    /** A push stream of the options' source; it connects on start. */
    public void createPushStreamAsync(final String name, final PushStreamOptions options,
                                      final ICreatePushStreamCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new ZmsEngineOutputStream(ZmsEngine.this, name, options));
            }
        });
    }

    public void releasePushStream(ZmsEngineOutputStream stream) {
        if (stream != null) {
            stream.stop();
        }
    }

    public ZmsEngineRecordStream createRecordStream(String path, RecordStreamOptions options) {
        return new ZmsEngineRecordStream(path, options);
    }

    public void releaseRecordStream(ZmsEngineRecordStream stream) {
        if (stream != null) {
            stream.stop();
        }
    }

    /** Offset of the local clock from network time; the local clock is the only one here. */
    public long getNtpOffset() {
        return 0;
    }
}
