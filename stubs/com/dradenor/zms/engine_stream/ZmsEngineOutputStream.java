// Stand-in for the ZMS media engine's push stream (com.dradenor.zms.engine_stream.ZmsEngineOutputStream): the engine's encoders and network are native code that a JVM cannot load. Starting or connecting it reports "connected" to the engine's events, as a reachable server would; nothing is encoded or sent.
package com.dradenor.zms.engine_stream;

import android.os.Handler;
import android.os.Looper;

import com.dradenor.zms.constants.PushStreamOptions;

public class ZmsEngineOutputStream {
    private final ZmsEngine engine;
    private final String name;
    final PushStreamOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean published;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean highQuality;

    ZmsEngineOutputStream(ZmsEngine engine, String name, PushStreamOptions options) {
        this.engine = engine;
        this.name = name;
        this.options = options;
    }

    public String getStreamName() {
        return name;
    }

    /** Starts pushing; the connection is reported on the main thread. */
    public void start() {
        open();
    }

    /** Connects without publishing (the mic queue); reported like start. */
    public void connect() {
        open();
    }

    private void open() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                engine.event().onOutputStreamConnected(engine, ZmsEngineOutputStream.this);
            }
        });
    }

    public void publish() {
        published = true;
    }

    public void stop() {
        connected = false;
        published = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isPublished() {
        return published;
    }

    public void mutePushAudio(boolean mute) {
        audioMuted = mute;
    }

    public void mutePushVideo(boolean mute) {
        videoMuted = mute;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public void highQuality(boolean high) {
        highQuality = high;
    }
}
