// Stand-in for the ZMS media engine's log callback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

public interface IArcLogCallback {
    void onArcLogCallback(String log);
}
