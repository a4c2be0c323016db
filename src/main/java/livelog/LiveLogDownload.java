/*
 * Singleton log module named LiveLog_download whose static helpers all forward to one ModuleLogger
 * obtained from the instance.
 */
package livelog;

import com.meituan.robust.ChangeQuickRedirect;

import logmodule.LiveLogModule;
import logmodule.ModuleLogger;

public final class LiveLogDownload extends LiveLogModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must stay declared before logger, because logger's initializer calls instance.newLogger()
     * and static fields initialize in textual order.
     */
    public static final LiveLogDownload instance = new LiveLogDownload();

    /** The module's logger; callers reach it as {@code logger} or {@code Logger}. */
    public static final ModuleLogger logger = instance.newLogger();
    public static final ModuleLogger Logger = logger;

    private LiveLogDownload() {
    }

    public static void log(String message) {
        logger.log(message);
    }

    /**
     * debug and logDebug forward to the same logger method, as do info and logInfo.
     */
    public static void debug(String message) {
        logger.debug(message);
    }

    public static void info(String message) {
        logger.info(message);
    }

    /**
     * Forwards to verbose, while log forwards to the logger's own log method.
     */
    public static void logVerbose(String message) {
        logger.verbose(message);
    }

    public static void logDebug(String message) {
        logger.debug(message);
    }

    public static void logInfo(String message) {
        logger.info(message);
    }

    public static void logWarn(String message) {
        logger.warn(message);
    }

    @Override
    public String getModuleName() {
        return "LiveLog_download";
    }
}
