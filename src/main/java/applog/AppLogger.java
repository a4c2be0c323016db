package applog;

/**
 * One-line app log of user actions on the room's entry pages, written through the app's shared
 * logger.
 */
public final class AppLogger {
    public static final AppLogger instance = new AppLogger();
    /** The same log under the names the classroom-entry timing reads it by. */
    public static final AppLogger logger = instance;
    public static final AppLogger liveLog = instance;

    private AppLogger() {
    }

    public void log(String msg) {
        AppLogHolder.logger.i("AppLogger", msg);
    }

    public void info(String msg) {
        log(msg);
    }
}
