// Stand-in for the ZMS media engine's SDK entry (com.dradenor.zms.ZmsSdk): the engine is native code that a JVM cannot load; it only keeps whether it was set up and where its log lines go.
package com.dradenor.zms;

import android.content.Context;

import com.dradenor.zms.callback.IArcLogCallback;

public class ZmsSdk {
    private static boolean initialized;
    private static IArcLogCallback arcLogCallback;
    private static boolean arcLogEnabled;

    private ZmsSdk() {
    }

    /** 0 when this call set the SDK up, -1 when it already was. */
    public static synchronized int initSdk(Context context) {
        if (initialized) {
            return -1;
        }
        initialized = true;
        return 0;
    }

    public static synchronized void setArcLogCallback(IArcLogCallback callback, boolean enabled) {
        arcLogCallback = callback;
        arcLogEnabled = enabled;
    }

    /** Hands a line of the engine's log to the registered callback, when turned on. */
    public static synchronized void arcLog(String line) {
        if (arcLogEnabled && arcLogCallback != null) {
            arcLogCallback.onArcLogCallback(line);
        }
    }

    public static synchronized void releaseSdk() {
        initialized = false;
        arcLogCallback = null;
    }
}
