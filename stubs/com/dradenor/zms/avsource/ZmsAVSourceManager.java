// Stand-in for the ZMS media engine's audio/video source manager (com.dradenor.zms.avsource): the engine is native code that a JVM cannot load; there are no capture devices to open, so set-up and release just succeed.
package com.dradenor.zms.avsource;

import com.dradenor.zms.callback.InvokeResult;

public class ZmsAVSourceManager {
    private boolean initialized;

    public void init(InvokeResult result, Object options) {
        initialized = true;
        if (result != null) {
            result.onResult(0, "");
        }
    }

    public void release(InvokeResult result) {
        initialized = false;
        if (result != null) {
            result.onResult(0, "");
        }
    }
}
