package applog;

import logging.Logger;

/** Holds the app's shared logger (the same one AppLog offers). */
public final class AppLogHolder {
    public static final Logger logger = app.log.AppLog.logger;

    private AppLogHolder() {
    }
}
