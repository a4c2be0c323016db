package app.download.callback;

import app.download.listener.DownloadCallback;

/**
 * The callback a ZipDownloader takes: every lesson event, with empty bodies to override.
 */
public class ProviderFactory extends NoOpZipTaskListener implements DownloadCallback {
}
