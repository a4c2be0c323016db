/*
 * Downloads one offline-lesson file at a time on the caller's thread, and holds process-wide
 * download settings in one shared instance. download() either keeps a file already on disk or
 * fetches it through fetch(), then checks the md5 and can unpack the file. Cancelling works
 * through a shared generation counter: each download reads it on entry, and fetch compares it on
 * every chunk. This lets cancelAll() stop every fetch in flight without keeping a list of them.
 * The bytes read by all fetches add up in one counter.
 */
package app.download.core;

import android.text.TextUtils;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.download.util.FileUtil;

/**
 * The offline-lesson file downloader: its settings (threads, retries, cache time) and the HTTP
 * fetch of one file into its download path, checked by md5 and unpacked when it is a zip.
 */
public class CoreDownloader {
    private static final CoreDownloader instance = new CoreDownloader();

    /** Told the bytes read as they arrive. */
    public interface ByteListener {
        void onBytes(long readBytes);
    }

    /** Thrown when a fetch was cancelled by {@link #cancelAll()}. */
    public static class CancelledException extends IOException {
        public CancelledException() {
            super("download cancelled");
        }
    }

    /** Thrown when the file arrived but could not be unpacked. */
    public static class UnzipException extends IOException {
        public UnzipException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }

    private volatile int threadCount = 3;
    private volatile int retryCount = 3;
    private volatile int priority = 1;
    private volatile int batchSize = 3;
    /**
     * 24 h in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private volatile long cacheDuration = 24 * 60 * 60 * 1000L;
    private volatile boolean cdnEnabled;
    private volatile boolean resumeEnabled;
    private volatile boolean showNotification;
    /**
     * cancelAll bumps this. A fetch whose captured value no longer matches throws
     * CancelledException at its next chunk. Fetches that start later capture the new value and run
     * normally.
     */
    private final AtomicInteger generation = new AtomicInteger();
    /**
     * This only grows and is never reset, so it counts across every download of the process.
     */
    private final AtomicLong totalBytes = new AtomicLong();

    public static CoreDownloader getInstance() {
        return instance;
    }

    public CoreDownloader setThreadCount(int threadCount) {
        // Kept at 1 or more, so a pool sized from it always has a thread: 0 or -2 become 1.
        this.threadCount = Math.max(1, threadCount);
        return this;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public CoreDownloader setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public CoreDownloader setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public CoreDownloader setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public CoreDownloader setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
        return this;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public CoreDownloader setCdnEnabled(boolean cdnEnabled) {
        this.cdnEnabled = cdnEnabled;
        return this;
    }

    public CoreDownloader setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
        return this;
    }

    public CoreDownloader setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    /** Bytes read by every fetch since the process started. */
    public long getTotalBytes() {
        return totalBytes.get();
    }

    /** Every fetch running now stops with a CancelledException. */
    public void cancelAll() {
        generation.incrementAndGet();
    }

    /** Stops all fetches; the settings stay for a later start. */
    public void shutdown() {
        cancelAll();
    }

    /**
     * Fetches the task's current url into its download path (a file already there with the right
     * md5 is kept), checks the md5 and unpacks a zip task into its unzip path.
     */
    public void download(OffLineTaskInfo info, ByteListener listener) throws IOException {
        // Read before the cached check. A cancelAll that lands while the md5 is checked still
        // stops the fetch that may follow.
        int gen = generation.get();
        File file = new File(info.getDownPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With no md5, any file already at the path counts as complete. With an md5, a file that
        // doesn't match is fetched again and overwritten.
        boolean cached = file.isFile() && (TextUtils.isEmpty(info.getMd5()) || FileUtil.checkMd5(file, info.getMd5()));
        if (cached) {
            info.setFileSize(file.length());
            info.setDownloadedSize(file.length());
        } else {
            // fetch writes to a .tmp sibling and replaces the file only after a full body arrives.
            // On an exception the existing file is left as it was.
            fetch(info, file, listener, gen);
            if (!TextUtils.isEmpty(info.getMd5()) && !FileUtil.checkMd5(file, info.getMd5())) {
                // A body that fails the md5 is removed, so the next attempt doesn't treat it as
                // cached.
                FileUtil.delete(file);
                throw new IOException("md5值校验失败 url:" + info.getCurrentUrl());
            }
        }
        if (info.isAutoUnzip() && !TextUtils.isEmpty(info.getUnZipPath())) {
            File dir = new File(info.getUnZipPath());
            try {
                // The old unpacked tree is cleared first, so files from an earlier archive don't
                // mix with the new ones.
                FileUtil.delete(dir);
                FileUtil.unzip(file, dir);
            } catch (IOException e) {
                // Both the partial tree and the archive are removed. The next download then
                // fetches the archive again instead of reusing one that can't be unpacked.
                FileUtil.delete(dir);
                FileUtil.delete(file);
                throw new UnzipException("解压失败 " + file.getName() + ": " + e.getMessage(), e);
            }
        }
    }

    private void fetch(OffLineTaskInfo info, File file, ByteListener listener, int gen) throws IOException {
        String url = info.getCurrentUrl();
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s between reads.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            // Only 200 is accepted; any other code, including 206, ends as an IOException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " url:" + url);
            }
            long length = conn.getContentLengthLong();
            // The content length is -1 when the server sends none, and 0 is stored until the body
            // has been read.
            info.setFileSize(Math.max(0, length));
            info.setDownloadedSize(0);
            long done = 0;
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Checked before each write, so after cancelAll only the chunk already read is
                    // dropped, and finally removes the .tmp.
                    if (gen != generation.get()) {
                        throw new CancelledException();
                    }
                    out.write(buf, 0, n);
                    done += n;
                    totalBytes.addAndGet(n);
                    info.setDownloadedSize(done);
                    if (listener != null) {
                        listener.onBytes(n);
                    }
                }
            }
            // Example: a Content-Length of 1,000,000 with the stream ending at 999,000 bytes fails
            // as "incomplete body 999000/1000000".
            if (length > 0 && done != length) {
                throw new IOException("incomplete body " + done + "/" + length + " url:" + url);
            }
            // When no length was given, the size becomes the number of bytes actually read.
            if (length <= 0) {
                info.setFileSize(done);
            }
            // The old file is removed first, so the rename puts the new body in its place.
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot move download to " + file);
            }
        } finally {
            // After a successful rename the .tmp no longer exists; on any failure this drops the
            // partial body.
            tmp.delete();
            conn.disconnect();
        }
    }
}
