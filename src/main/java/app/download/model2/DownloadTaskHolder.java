/*
 * Wraps one DownloadTask in an object that keeps it in a private field.
 */
package app.download.model2;

import com.meituan.robust.ChangeQuickRedirect;

public class DownloadTaskHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DownloadTask downloader;

    public DownloadTaskHolder(DownloadTask downloader) {
        this.downloader = downloader;
    }

}
