package app.download.util;

import java.util.Locale;

/**
 * Download speed as text for the progress views: "512B/s", "12.5KB/s", "1.20MB/s".
 */
public class SpeedFormatter {

    public static String format(long bytesPerSecond) {
        if (bytesPerSecond < 0) {
            bytesPerSecond = 0;
        }
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.2fMB/s", bytesPerSecond / (1024f * 1024f));
    }
}
