package com.dradenor.base;

import android.app.Application;

/**
 * Whether the application's base context has been set up, so that it is done once per process.
 */
public class ApplicationStatus {

    private static volatile Application application;

    public static boolean isInitialized() {
        return application != null;
    }

    public static synchronized void initialize(Application app) {
        if (application == null && app != null) {
            application = app;
        }
    }
}
