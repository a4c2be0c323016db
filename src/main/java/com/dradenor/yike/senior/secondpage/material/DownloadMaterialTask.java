/*
 * Downloads a material file into a folder under the app's files, named from a hash of its URL, and
 * reports percent progress and a final result. Every download runs on one shared background
 * thread, so downloads queue and run one after another. All callbacks are posted to one
 * main-thread handler in the order they are made, so the final progress of 100 reaches the
 * listener before the result. A file already present with content is reported done at once, with
 * no request. Data is written to a ".part" file first, and only a complete copy is renamed to the
 * final name.
 */
package com.dradenor.yike.senior.secondpage.material;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.utils.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a lesson's material (a PDF, a picture …) into the app's files, reporting progress in
 * percent. A material already downloaded is not fetched again.
 */
public class DownloadMaterialTask {
    public interface IDownloadProgress {
        void onProgress(int progress);
    }

    private static final DownloadMaterialTask INSTANCE = new DownloadMaterialTask();
    /**
     * One thread, so a second download call waits until the first one finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadMaterialTask() {
    }

    public static DownloadMaterialTask getInstance() {
        return INSTANCE;
    }

    /** Where the material of {@code url} is (or will be) kept; its type is the file's extension. */
    public String getCacheDir(String url, String type) {
        Context app = BaseApplication.getApplication();
        // Without an Application object, the folder falls back to the JVM temp directory.
        File dir = new File(app == null ? new File(System.getProperty("java.io.tmpdir")) : app.getFilesDir(), "lesson_material");
        // For type "pdf" the name is the URL's hash plus ".pdf", and an empty type gives no
        // extension, so the same URL with different types maps to different files.
        String name = TextUtil.md5(url == null ? "" : url) + (TextUtils.isEmpty(type) ? "" : "." + type);
        return new File(dir, name).getPath();
    }

    /**
     * Fetches the url; {@code done} gets true once the file is complete, false when the download
     * failed (a part left behind is removed). Both callbacks run on the main thread.
     */
    public void download(final String url, final String type, final Callback2<Boolean> done, final IDownloadProgress progress) {
        final File target = new File(getCacheDir(url, type));
        // An empty file counts as absent and is fetched again.
        if (target.exists() && target.length() > 0) {
            progress(progress, 100);
            finish(done, true);
            return;
        }
        // With no URL the result is false at once, still posted to the main thread.
        if (TextUtils.isEmpty(url)) {
            finish(done, false);
            return;
        }
        executor.execute(() -> {
            File part = new File(target.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                target.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Any status other than 200 lands in the catch below and fails the download.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                // This is -1 when the server sends no length; then no percentage is posted until
                // the final 100.
                long total = connection.getContentLengthLong();
                long read = 0;
                int lastPercent = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) {
                            // Computed in long so read*100 cannot overflow for large files; for
                            // example, 16384 of 200000 bytes gives 8.
                            int percent = (int) (read * 100 / total);
                            // Only a change in percent is posted, so a download makes at most 101
                            // progress posts rather than one per buffer.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                progress(progress, percent);
                            }
                        }
                    }
                }
                if (!part.renameTo(target)) {
                    throw new java.io.IOException("cannot keep " + target);
                }
                progress(progress, 100);
                finish(done, true);
            } catch (Exception e) {
                // A failed download leaves no partial file, so the next try starts over.
                part.delete();
                finish(done, false);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private void progress(IDownloadProgress progress, int percent) {
        if (progress != null) {
            main.post(() -> progress.onProgress(percent));
        }
    }

    private void finish(Callback2<Boolean> done, boolean ok) {
        if (done != null) {
            main.post(() -> done.callback(ok));
        }
    }
}
