package com.dradenor.router;

import android.app.Application;

/**
 * The router's settings: the application that services are initialised with.
 */
public class Config {

    private static volatile Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    static Application getApplication() {
        return application;
    }
}
