// Stand-in for the ZMS media engine's record stream (com.dradenor.zms.engine_stream): the engine is native code that a JVM cannot load, and there is no camera or microphone here, so the recorder sets up but never records.
package com.dradenor.zms.engine_stream;

import com.dradenor.zms.constants.RecordStreamOptions;

public class ZmsEngineRecordStream {
    final String path;
    final RecordStreamOptions options;

    ZmsEngineRecordStream(String path, RecordStreamOptions options) {
        this.path = path;
        this.options = options;
    }

    /** False: nothing can be recorded here. */
    public boolean start() {
        return false;
    }

    public void stop() {
    }
}
