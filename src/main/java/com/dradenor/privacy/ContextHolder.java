package com.dradenor.privacy;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for helpers that have none passed in. BaseAppContext installs it
 * when the application starts; before that the running process's Application is used.
 */
public class ContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext;

    public static void installAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The installed context, or the process's current Application when none was installed yet;
     * null only when neither exists.
     */
    public static Context getAppContext() {
        Context context = appContext;
        if (context != null) {
            return context;
        }
        Application application = currentApplication();
        if (application != null) {
            appContext = application;
        }
        return application;
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
