package settings;

/**
 * Test switch of the resource download pool: with auto download off, the pool takes no new job.
 */
public class DownloadSwitch {
    private static volatile boolean autoDownload = true;

    public static boolean isAutoDownload() {
        return autoDownload;
    }

    public static void setAutoDownload(boolean enabled) {
        autoDownload = enabled;
    }
}
