// Stand-in for the ZMS media engine's AudioManagerCallback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

public interface AudioManagerCallback {
    void onAudioManagerCallback(int code, String msg);
}
