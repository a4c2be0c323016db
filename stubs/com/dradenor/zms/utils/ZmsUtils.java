// Stand-in for the ZMS media engine's log helper (com.dradenor.zms.utils): the engine is native code that a JVM cannot load.
package com.dradenor.zms.utils;

import android.util.Log;

public class ZmsUtils {
    public static void printLog(String msg) {
        Log.i("Zms", msg);
    }
}
