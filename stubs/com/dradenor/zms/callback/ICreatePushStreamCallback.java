// Stand-in for the ZMS media engine's push-stream callback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

import com.dradenor.zms.engine_stream.ZmsEngineOutputStream;

public interface ICreatePushStreamCallback {
    void onResult(ZmsEngineOutputStream stream);
}
