/*
 * Performs one attempt at one TaskInfo on whatever thread runs it. It reuses or fetches the file,
 * checks its md5 and can unpack it. Each step is reported to the listener of the owning
 * DownloadTask. Meanwhile the TaskInfo's status moves through DOWNED, UNZIPPING and COMPLETE, or
 * to ERROR or CANCEL. Cancelling is a volatile flag, read before the start and on every chunk. A
 * run reports its end as success, unzip failure, failure or cancellation.
 */
package app.download.model2;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.download.util.DownloadConfig;
import app.download.util.FileUtil;

/**
 * One attempt at one task: fetches the task's current url over HTTP into its download path,
 * checks the md5 and, for an auto-unzip task, unpacks it into its unzip path. What happens is
 * told to the owning {@link DownloadTask}'s listener; a retry is a new job for the same task.
 */
public class DownloadJob implements Runnable {

    /** Told about every step of a job, on the job's thread. */
    public interface Listener {
        void onJobStart(DownloadJob job);

        void onJobBytes(DownloadJob job, long readBytes);

        void onJobUnzipStart(DownloadJob job);

        void onJobUnzipSuccess(DownloadJob job);

        void onJobUnzipFail(DownloadJob job, Exception e);

        void onJobSuccess(DownloadJob job);

        void onJobFail(DownloadJob job, Exception e);

        void onJobCancel(DownloadJob job);
    }

    /** Thrown inside a job that was cancelled while it ran. */
    public static class CancelledException extends IOException {
        public CancelledException() {
            super("download cancelled");
        }
    }

    private final TaskInfo info;
    private final DownloadTask owner;
    /**
     * Volatile, so a cancel from another thread is seen by the running fetch loop at its next
     * chunk.
     */
    private volatile boolean cancelled;

    public DownloadJob(TaskInfo info, DownloadTask owner) {
        this.info = info;
        this.owner = owner;
    }

    public TaskInfo getInfo() {
        return info;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        // Read once, so every report of this run goes to the listener the owning task held at the
        // start.
        Listener listener = owner.getListener();
        try {
            // A job cancelled while still queued reports only onJobCancel and never onJobStart.
            if (cancelled) {
                throw new CancelledException();
            }
            listener.onJobStart(this);
            File file = new File(info.getDownPath());
            // With no md5, any file already at the path counts as downloaded and no request is
            // made.
            boolean cached = file.isFile() && (TextUtils.isEmpty(info.getMd5()) || FileUtil.checkMd5(file, info.getMd5()));
            if (!cached) {
                fetch(file, listener);
                if (!TextUtils.isEmpty(info.getMd5()) && !FileUtil.checkMd5(file, info.getMd5())) {
                    FileUtil.delete(file);
                    throw new IOException("md5值校验失败 url:" + info.getCurrentUrl());
                }
            } else {
                info.setFileSize(file.length());
                info.setDownloadedSize(file.length());
                // A zero-byte report lets the listener refresh progress for a reused file.
                listener.onJobBytes(this, 0);
            }
            // Set only after the file is in place and has passed the md5 check.
            info.setStatus(DownloadStatus.DOWNED);
            if (info.isAutoUnzip()) {
                listener.onJobUnzipStart(this);
                info.setStatus(DownloadStatus.UNZIPPING);
                File dir = new File(info.getUnZipPath());
                try {
                    FileUtil.delete(dir);
                    FileUtil.unzip(file, dir);
                } catch (Exception e) {
                    // The partial tree is removed so a retry unpacks into an empty directory.
                    FileUtil.delete(dir);
                    // A file that cannot be unpacked is fetched again on the next attempt.
                    FileUtil.delete(file);
                    listener.onJobUnzipFail(this, e);
                    // Returns without reaching COMPLETE or onJobSuccess; whether the task runs
                    // again is up to the listener.
                    return;
                }
                listener.onJobUnzipSuccess(this);
            }
            info.setStatus(DownloadStatus.COMPLETE);
            listener.onJobSuccess(this);
        } catch (CancelledException e) {
            info.setStatus(DownloadStatus.CANCEL);
            listener.onJobCancel(this);
        } catch (Exception e) {
            // Once the job is cancelled, any failure, such as a stream broken mid-read, is
            // reported as a cancellation and not an error.
            if (cancelled) {
                info.setStatus(DownloadStatus.CANCEL);
                listener.onJobCancel(this);
            } else {
                info.setStatus(DownloadStatus.ERROR);
                listener.onJobFail(this, e);
            }
        }
    }

    private void fetch(File file, Listener listener) throws IOException {
        // Falls back to the task's base url when no current url has been chosen.
        String url = TextUtils.isEmpty(info.getCurrentUrl()) ? info.getUrl() : info.getCurrentUrl();
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(DownloadConfig.getInstance().getConnectTimeoutMs());
        conn.setReadTimeout(DownloadConfig.getInstance().getReadTimeoutMs());
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " url:" + url);
            }
            long length = conn.getContentLengthLong();
            // The size is only set from a known length; with none, the old size stays until the
            // body has been read.
            if (length > 0) {
                info.setFileSize(length);
                info.setSizeKb(length);
            }
            info.setDownloadedSize(0);
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                long done = 0;
                while ((n = in.read(buf)) > 0) {
                    // Checked before each write, so a cancelled job stops after the chunk it has
                    // already read.
                    if (cancelled) {
                        throw new CancelledException();
                    }
                    out.write(buf, 0, n);
                    done += n;
                    info.setDownloadedSize(done);
                    listener.onJobBytes(this, n);
                }
                // Example: with a length of 2,048,000 and only 2,000,000 bytes read, this fails as
                // incomplete. With an unknown length (-1) the check is skipped and the size
                // becomes the bytes read.
                if (length > 0 && done != length) {
                    throw new IOException("incomplete body " + done + "/" + length + " url:" + url);
                }
                if (length <= 0) {
                    info.setFileSize(done);
                }
            }
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot move download to " + file);
            }
        } finally {
            // After a successful rename the .tmp is gone; on any failure this removes the partial
            // body.
            tmp.delete();
            conn.disconnect();
        }
    }
}
