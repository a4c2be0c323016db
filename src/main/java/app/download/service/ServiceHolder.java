package app.download.service;

import app.download.core.CoreDownloader;

/**
 * Process-wide control of the offline downloads.
 */
public class ServiceHolder {

    /** Cancels every file fetch running now. */
    public static void stopAllDownloads() {
        CoreDownloader.getInstance().cancelAll();
    }
}
