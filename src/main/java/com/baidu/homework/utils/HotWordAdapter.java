/*
 * Each downloadFile call runs on its own thread, which stays listed in RUNNING until download
 * returns. clearDownloads interrupts the listed threads, so they stop copying and post no result.
 * The last step of download replaces the target, and its finally block removes any .tmp file left
 * behind.
 */
package com.baidu.homework.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 升级包等大文件的下载：后台线程下载到目标文件（先写 .tmp，完成后改名），进度和结果回到主线程。
 */
public final class HotWordAdapter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Shared by the caller's thread, the workers and clearDownloads, so every access locks on the
     * list itself.
     */
    private static final List<Thread> RUNNING = new ArrayList<>();

    private HotWordAdapter() {
    }

    public static void downloadFile(final File target, final String url, final OfflineEvent callback) {
        Thread thread = new Thread(() -> {
            boolean ok = download(target, url, callback);
            synchronized (RUNNING) {
                RUNNING.remove(Thread.currentThread());
            }
            // An interrupt from clearDownloads means the result is no longer wanted, so nothing is
            // posted.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            MAIN.post(() -> {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            });
        }, "update-download");
        // Registered before start, so the worker cannot remove itself before it is listed.
        synchronized (RUNNING) {
            RUNNING.add(thread);
        }
        thread.start();
    }

    private static boolean download(File target, String url, OfflineEvent callback) {
        if (target == null || url == null || url.isEmpty()) {
            return false;
        }
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status outside 200-299 fails, e.g. 304 / 100 = 3.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            // Is -1 when the server sends no length; then no progress is posted and the
            // completeness check is skipped.
            long total = conn.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Example: 5,000,000 of 20,000,000 bytes gives 25; a post happens only
                        // when the whole percent changes.
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            MAIN.post(() -> callback.onProgress(percent));
                        }
                    }
                }
            }
            // A stream that ended early, e.g. a dropped connection, fails instead of being renamed
            // into place.
            if (total > 0 && done != total) {
                return false;
            }
            if (target.exists() && !target.delete()) {
                return false;
            }
            return tmp.renameTo(target);
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // After a successful rename no .tmp remains, so this only clears partial files from
            // failed runs.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /** 停掉所有进行中的下载（不再回调） */
    public static void clearDownloads() {
        synchronized (RUNNING) {
            for (Thread t : RUNNING) {
                t.interrupt();
            }
            RUNNING.clear();
        }
    }

    /**
     * A missing file counts as deleted; only a null path or a failed delete gives false.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
