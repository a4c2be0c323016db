// Stand-in for the ZMS media engine's pull-stream callback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

import com.dradenor.zms.engine_stream.ZmsEngineInputStream;

public interface ICreatePullStreamCallback {
    void onResult(ZmsEngineInputStream stream);
}
