// Stand-in for the ZMS media engine's preview callback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

import com.dradenor.zms.engine_stream.ZmsEnginePreview;

public interface ICreatePreviewCallback {
    void onResult(ZmsEnginePreview preview);
}
