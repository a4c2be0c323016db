// Stand-in for the Falcon / Flutter Boost engine: the Flutter runtime is native code that a JVM cannot load.
package com.zbk.falcon_prepare_module;

import android.content.Context;

/**
 * The one shared engine: created by setup, dropped by release. Only its existence is tracked.
 */
public final class FalconFlutterEngine {
    private static FalconFlutterEngine instance;

    private final Context context;

    private FalconFlutterEngine(Context context) {
        this.context = context;
    }

    public static synchronized FalconFlutterEngine setup(Context context) {
        if (instance == null && context != null) {
            instance = new FalconFlutterEngine(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FalconFlutterEngine getEngine() {
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public Context getContext() {
        return context;
    }
}
