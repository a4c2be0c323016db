package com.baidu.homework.base;

import com.syronix.spi.provider.ServiceProvider;

/**
 * Start-up work that InitActivity runs after the privacy step: the page router. Runs once.
 */
public class AppInitializer {

    private static boolean initialized = false;

    public static synchronized void init() {
        if (initialized || BaseApplication.getApplication() == null) {
            return;
        }
        initialized = true;
        ServiceProvider.ensureARouterInitialized(BaseApplication.getApplication());
    }
}
