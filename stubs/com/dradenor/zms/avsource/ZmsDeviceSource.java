// Stand-in for the ZMS media engine's capture sources (com.dradenor.zms.avsource): the engine is native code that a JVM cannot load, and there is no camera or microphone here; a source opens and closes but captures nothing.
package com.dradenor.zms.avsource;

import com.dradenor.zms.callback.InvokeResult;

abstract class ZmsDeviceSource {
    final String name;
    private boolean started;

    ZmsDeviceSource(String name) {
        this.name = name;
    }

    /** Opens the device; code 0 on success. */
    public void start(InvokeResult result) {
        started = true;
        if (result != null) {
            result.onResult(0, name);
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
