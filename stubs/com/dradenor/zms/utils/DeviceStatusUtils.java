// Stand-in for the ZMS media engine's device-status helper (com.dradenor.zms.utils): the engine is native code that a JVM cannot load; it only keeps the context the engine reads device state from.
package com.dradenor.zms.utils;

import android.content.Context;

public class DeviceStatusUtils {
    private final Context context;

    public DeviceStatusUtils(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
