// Stand-in for the ZMS media engine's ICurrentTimeStampCallback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

public interface ICurrentTimeStampCallback {
    void onResult(long timeStamp);
}
