package app.download.util;

import java.util.Locale;

/**
 * Download speed per second as text for the progress views, which add the "/s": "512B", "12.5KB", "1.20MB".
 */
public class SpeedFormatter {

    public static String format(long bytesPerSecond) {
        if (bytesPerSecond < 0) {
            bytesPerSecond = 0;
        }
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", bytesPerSecond / (1024f * 1024f));
    }
}
