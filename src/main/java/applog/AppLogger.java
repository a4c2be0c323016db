package applog;

/**
 * One-line app log of user actions on the room's entry pages, written through the app's shared
 * logger.
 */
public final class AppLogger {
    public static final AppLogger instance = new AppLogger();

    private AppLogger() {
    }

    public void log(String msg) {
        AppLogHolder.logger.i("AppLogger", msg);
    }
}
