// Stand-in for the ZMS media engine's stream source handle (com.dradenor.zms.engine_stream): the engine is native code that a JVM cannot load.
package com.dradenor.zms.engine_stream;

import com.dradenor.zms.avsource.ZmsAudioSource;
import com.dradenor.zms.avsource.ZmsVideoSource;

/** What a preview, a push or a record shows: a pulled stream, a pushed one, or the local devices. */
public class StreamAVSource {
    final ZmsEngineInputStream stream;
    final ZmsEngineOutputStream output;
    final ZmsVideoSource camera;
    final ZmsAudioSource mic;

    StreamAVSource(ZmsEngineInputStream stream) {
        this(stream, null, null, null);
    }

    StreamAVSource(ZmsEngineInputStream stream, ZmsEngineOutputStream output, ZmsVideoSource camera, ZmsAudioSource mic) {
        this.stream = stream;
        this.output = output;
        this.camera = camera;
        this.mic = mic;
    }
}
