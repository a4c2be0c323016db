// Stand-in for the ZMS media engine's stream source handle (com.dradenor.zms.engine_stream): the engine is native code that a JVM cannot load.
package com.dradenor.zms.engine_stream;

/** The stream a preview shows. */
public class StreamAVSource {
    final ZmsEngineInputStream stream;

    StreamAVSource(ZmsEngineInputStream stream) {
        this.stream = stream;
    }
}
