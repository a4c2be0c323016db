// Stand-in for the ZMS media engine's call result (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

/** code 0 is success. */
public interface InvokeResult {
    void onResult(int code, String extra);
}
