/*
 * Holds the single shared ZipDownLogger, tagged offline_down, used by the download service.
 */
package app.download.callback;

public class ZipLoggers {

    public static final ZipDownLogger zipLogger = new ZipDownLogger("offline_down", true);
}
