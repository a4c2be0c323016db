/*
 * Downloads a remote file either inside the app or through the platform DownloadManager, and can
 * also write a base64 payload to disk. The in-app path runs through download(), which cancels any
 * earlier DownloadTask for the same file and then starts a new one on the thread pool. That task
 * streams the HTTP body into a RandomAccessFile and posts progress to a notification and a
 * Callback2. It also stores the byte count through saveFileLength. The static taskMap, keyed by
 * absolute file path, is shared state between download() and the task's end callbacks.
 */
package com.baidu.homework.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import com.baidu.android.db.model.SystemDownloadTaskModel;
import com.baidu.android.db.table.SystemDownloadTaskTable;
import com.baidu.homework.activity.live.update.ApkInstallInfo;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.ProgressDialog;
import com.baidu.homework.belvozo.util.NotificationUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.ai.R;
import com.dradenor.net.OkHttpClientFactory;

import app.context.BelvoZoManager;
import logging.DebugLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Every public static and task method first calls PatchProxy.proxy, and when that result reports
 * isSupported its value is returned or the body is skipped.
 */
public class DownloadUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One in-app download bound to one file and URL. doInBackground ignores its String parameters
     * and reads url and file from the fields instead.
     */
    public static class DownloadTask extends AsyncTask<String, Long, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Callback2<Integer> callback;
        private File file;
        private Notification notification;
        private NotificationCompat.Builder builder;
        private NotificationManager notificationManager;
        private ProgressDialog progressDialog;
        private String url;
        /**
         * Offset at which writing starts, which also serves as the running count of bytes written.
         * It is public so a caller can set it before execution, and it is reset to 0 only when the
         * file does not yet exist.
         */
        public long startIndex;
        /**
         * True only when the caller asked for a notification and the app currently has
         * notifications enabled. Every notification call is guarded by it.
         */
        private boolean useNotification;
        /**
         * Expected final file size: startIndex plus the body length, or -1 when the server sends
         * no length.
         */
        private long length;

        public DownloadTask(Activity activity, File file, String url, String ticker, String title, boolean showNotification, Callback2<Integer> callback) {
            this.file = file;
            this.url = url;
            this.callback = callback;
            // Both conditions must hold; otherwise notificationManager and builder stay null, and
            // only the callback reports progress.
            boolean useNotification = showNotification && NotificationUtil.areNotificationsEnabled(BaseApplication.getApplication());
            this.useNotification = useNotification;
            if (useNotification) {
                NotificationManager notificationManager = (NotificationManager) BaseApplication.getApplication().getSystemService("notification");
                this.notificationManager = notificationManager;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O onward a notification needs a channel, so the builder is
                    // created with CHANNEL_ID_ZYB_ZBK.
                    this.builder = new NotificationCompat.Builder(BaseApplication.getApplication(), DownloadUtil.CHANNEL_ID_ZYB_ZBK);
                } else {
                    this.builder = new NotificationCompat.Builder(BaseApplication.getApplication());
                }
                this.builder.setOngoing(true).setContentTitle(title).setTicker(ticker).setSmallIcon(R.drawable.ic_launcher).setContentText(BaseApplication.getApplication().getString(R.string.common_downloading)).setWhen(System.currentTimeMillis()).setUsesChronometer(true);
                // All tasks share one notification id, so this clears a notification left by an
                // earlier download before the new one appears.
                this.notificationManager.cancel(R.id.message_download_message_id);
            }
        }

        @Override
        public void onCancelled() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9251, new Class[0], Void.TYPE).isSupported) {
                super.onCancelled();
                // The entry is removed only if it still points to this task. When download()
                // replaces a task for the same path, the new task may already be stored by the
                // time the old one's onCancelled runs.
                WeakReference<DownloadTask> ref = DownloadUtil.taskMap.get(this.file.getAbsolutePath());
                if (ref != null && ref.get() == this) {
                    DownloadUtil.taskMap.remove(this.file.getAbsolutePath());
                }
                try {
                    if (this.useNotification) {
                        this.notificationManager.cancel(R.id.message_download_message_id);
                    }
                } catch (Exception unused) {
                }
            }
        }

        public Boolean doInBackground(String... params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 9254, new Class[]{String[].class}, Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            BufferedInputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                // Sending -1 for both values makes onProgressUpdate show an indeterminate bar. It
                // skips the callback, because max is not above 0.
                publishProgress(-1L, -1L);
                URL url = new URL(this.url);
                long startTime = SystemClock.elapsedRealtime();
                OkHttpClient.Builder clientBuilder = OkHttpClientFactory.getInstance().createClientBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                // The client uses 30-second connect and read timeouts and HTTP/1.1 only. The
                // request bypasses caches and asks for no content encoding, so the body bytes are
                // the file bytes.
                Response response = clientBuilder.connectTimeout(30L, unit).readTimeout(30L, unit).retryOnConnectionFailure(true)
                        .protocols(Collections.singletonList(Protocol.HTTP_1_1)).build()
                        .newCall(new Request.Builder()
                                .cacheControl(new CacheControl.Builder().noCache().build())
                                .header("Accept-Encoding", "").header("Connection", "close")
                                .header("Accept-Encoding", "").url(url).build()).execute();
                // A non-2xx status closes the response and fails without touching the file.
                if (!response.isSuccessful()) {
                    response.close();
                    return Boolean.FALSE;
                }
                ResponseBody responseBody = response.body();
                inputStream = new BufferedInputStream(responseBody.byteStream());
                if (!this.file.exists()) {
                    this.startIndex = 0L;
                    this.file.createNewFile();
                }
                // When the response reports a size, the file is sized to the bytes already counted
                // in startIndex plus that size, then writing resumes at startIndex. For example,
                // 4,096 bytes already present and a 10,000-byte body give a length of 14,096.
                long contentLength = responseBody.contentLength();
                this.length = contentLength < 0 ? -1L : this.startIndex + contentLength;
                // Mode "rwd" writes file content to storage on each write. setLength is skipped
                // when the length is unknown, so the file is then left at its current size.
                randomAccessFile = new RandomAccessFile(this.file, "rwd");
                if (this.length >= 0) {
                    randomAccessFile.setLength(this.length);
                }
                randomAccessFile.seek(this.startIndex);
                byte[] buffer = new byte[2048];
                long lastProgressTime = SystemClock.elapsedRealtime();
                int read;
                // Checking isCancelled each round stops the copy soon after cancel(). The loop
                // also ends at end of stream.
                while (!isCancelled() && (read = inputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, read);
                    this.startIndex += read;
                    long now = SystemClock.elapsedRealtime();
                    // report progress at most once per second
                    if (now - lastProgressTime > 1000) {
                        publishProgress(Long.valueOf(this.length), Long.valueOf(this.startIndex));
                        // The byte count is saved only inside this throttled branch, at most once
                        // per second.
                        DownloadUtil.saveFileLength(this.startIndex);
                        lastProgressTime = now;
                    }
                }
                long duration = SystemClock.elapsedRealtime() - startTime;
                // Clamping to 1 ms keeps the speed division below from dividing by zero.
                if (duration == 0) {
                    duration = 1;
                }
                // bytes per second
                float speed = ((float) this.length) / (((float) duration) / 1000.0f);
                if (StatisticsBase.enablePerformanceLog()) {
                    StatisticsBase.onNlogStatEvent("DOWNLOAD", "url", this.url, "duration", String.valueOf(duration), "speed", String.valueOf(speed));
                }
                return true;
            } catch (Exception e) {
                // Any failure, including cancellation by thread interrupt, is logged and returns
                // FALSE, so onPostExecute never calls the callback for it.
                e.printStackTrace();
                if (StatisticsBase.enablePerformanceLog()) {
                    StatisticsBase.onNlogStatEvent("DOWNLOAD", "url", this.url, "error", e.getMessage());
                }
                return Boolean.FALSE;
            } finally {
                // Both streams are closed here on every path. A failed close is only printed.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * AsyncTask calls this only for tasks that were not cancelled, so removing the map entry
         * unconditionally cannot drop a newer task's entry.
         */
        public void onPostExecute(Boolean success) {
            if (!PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 9252, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                DownloadUtil.taskMap.remove(this.file.getAbsolutePath());
                try {
                    if (this.useNotification) {
                        this.notificationManager.cancel(R.id.message_download_message_id);
                    }
                    // The callback receives 100 only when success is true. The Boolean itself
                    // is not passed on.
                    if (Boolean.TRUE.equals(success)) {
                        this.callback.callback(100);
                    }
                } catch (Exception unused) {
                }
            }
        }

        @Override
        public void onProgressUpdate(Long... values) {
            // Exceptions below are swallowed so that a notification or callback failure cannot
            // crash the main thread during progress updates.
            if (PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 9253, new Class[]{Long[].class}, Void.TYPE).isSupported) {
                return;
            }
            // values[0] is the expected total and values[1] the bytes written so far. Both are
            // cast to int for the progress bar.
            long max = values[0].longValue();
            long progress = values[1].longValue();
            try {
                if (this.useNotification) {
                    NotificationCompat.Builder builder = this.builder;
                    if (builder != null) {
                        // A negative max, as in the first -1/-1 update or with an unknown length,
                        // makes the bar indeterminate.
                        builder.setProgress((int) max, (int) progress, max < 0);
                        this.notificationManager.notify(R.id.message_download_message_id, this.builder.build());
                    } else {
                        this.notification.contentView.setProgressBar(R.id.common_pb_progress, (int) max, (int) progress, max < 0);
                        this.notificationManager.notify(R.id.message_download_message_id, this.notification);
                    }
                }
                // The percentage is truncated: max 14,096 and progress 7,048 give 50. A zero or
                // unknown max never reaches the callback.
                if (max > 0 && progress > 0) {
                    this.callback.callback(Integer.valueOf((int) (((progress * 1.0f) / max) * 100.0f)));
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Receives the outcome of downLoadBaseToFile on the caller's thread: the written file, or the
     * exception message.
     */
    public interface Base64DownloadListener {
        void onError(String message);

        void onResponse(File file);
    }

    /**
     * Holds one weak reference per absolute file path, so the map does not keep a finished task
     * alive. Entries are added by download() and removed by download(), onCancelled and
     * onPostExecute.
     */
    static Map<String, WeakReference<DownloadTask>> taskMap = new HashMap();
    public static final String CHANNEL_NAME_ZYB_ZBK = "zybzbk_subscribe_name";
    public static final String CHANNEL_ID_ZYB_ZBK = "zybzbk_subscribe";
    public static final String CHANNEL_TYPE_DOWNLOAD = "下载通知";
    public static final String CHANNEL_TYPE_MESSAGE = "消息通知";
    public static final int SYS_DOWNLOAD_TYPE_AD = 2;
    public static final int SYS_DOWNLOAD_TYPE_BANNER_AD = 4;
    public static final int SYS_DOWNLOAD_TYPE_REWARD = 1;
    public static final int SYS_DOWNLOAD_TYPE_UNKNOWN = 0;

    /**
     * Stores the byte count through ApkInstallInfo so that progress outlives this task.
     */
    private static void saveFileLength(long progress) {
        if (!PatchProxy.proxy(new Object[]{new Long(progress)}, null, changeQuickRedirect, true, 9244, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            ApkInstallInfo.storeDownloadProgress(progress);
        }
    }

    /**
     * Returns the DownloadManager id from enqueue, or -1 after any exception. Either way the user
     * sees a toast.
     */
    public static long systemDownload(Context context, int type, String fileName, String extra, String url, String publicDir) {
        String name;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(type), fileName, extra, url, publicDir}, null, changeQuickRedirect, true, 9246, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        try {
            if (fileName != null) {
                name = fileName;
            } else {
                // With no explicit name, the name is guessed from the URL alone, since null is
                // passed for both content disposition and MIME type.
                name = URLUtil.guessFileName(url, null, null);
            }
            try {
                // Any file already at the destination path is deleted first. A failure here is
                // only logged, and the download is still enqueued.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + publicDir + File.separator + name);
                DebugLogger.log("DownloadUtil.systemDownload filePath=[" + file.getAbsolutePath() + "]");
                if (file.exists()) {
                    DebugLogger.log("DownloadUtil.systemDownload delete=[" + file.delete() + "]");
                }
            } catch (Exception e) {
                DebugLogger.log("DownloadUtil.systemDownload Exception=[" + e.getMessage() + "]");
                e.printStackTrace();
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService("download");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            // The destination is publicDir under external storage plus name, the same path checked
            // above.
            request.setDestinationInExternalPublicDir(publicDir, name);
            request.allowScanningByMediaScanner();
            // The system notification shows during the download and stays after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            long enqueue = downloadManager.enqueue(request);
            DialogUtil.showToast(context, "正在下载，通知栏查看进度", 0);
            SystemDownloadTaskModel systemDownloadTaskModel = new SystemDownloadTaskModel();
            systemDownloadTaskModel.id = enqueue;
            systemDownloadTaskModel.type = type;
            systemDownloadTaskModel.url = url;
            systemDownloadTaskModel.extra = extra;
            systemDownloadTaskModel.time = System.currentTimeMillis();
            // The record ties the DownloadManager id to the caller's type and extra. replace
            // overwrites any row for the same id.
            SystemDownloadTaskTable.replace(systemDownloadTaskModel);
            // drop records older than one week
            SystemDownloadTaskTable.delete("time<?", System.currentTimeMillis() - 604800000L);
            return enqueue;
        } catch (Exception unused) {
            DialogUtil.showToast(context, R.string.common_download_error, false);
            return -1;
        }
    }

    /**
     * Downloads at once on Wi-Fi. On any other network, the download starts only after the user
     * presses the right-hand dialog button, and the left button does nothing.
     */
    public static void systemDownloadWithNoneWifiPrompt(Activity activity, final int type, final String extra, final String url, final String publicDir) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(type), extra, url, publicDir}, null, changeQuickRedirect, true, 9245, new Class[]{Activity.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            if (NetUtils.isWifiConnected()) {
                // Goes through the five-argument overload, so the file name is guessed from the
                // URL.
                systemDownload(activity, type, extra, url, publicDir);
            } else {
                new DialogUtil().showDialog(activity, "取消", "继续下载", new DialogUtil.ButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void OnLeftButtonClick() {
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9250, new Class[0], Void.TYPE).isSupported) {
                            DownloadUtil.systemDownload(activity, type, extra, url, publicDir);
                        }
                    }
                }, activity.getString(R.string.download_none_wifi_prompt));
            }
        }
    }

    /**
     * Writes the decoded payload to filePath, replacing any existing content, then asks the media
     * scanner to index the file. Every failure, including null input, goes to onError.
     */
    public static void downLoadBaseToFile(String base64, String filePath, Base64DownloadListener base64DownloadListener) {
        if (!PatchProxy.proxy(new Object[]{base64, filePath, base64DownloadListener}, null, changeQuickRedirect, true, 9248, new Class[]{String.class, String.class, Base64DownloadListener.class}, Void.TYPE).isSupported) {
            try {
                // strip a data URI prefix such as "data:...;base64,"
                if (base64.contains("base64")) {
                    // Only the part after the first comma is kept. A string that contains "base64"
                    // but no comma throws here and reaches onError.
                    base64 = base64.split(",")[1];
                }
                // Invalid base64 makes Base64.decode throw IllegalArgumentException, which is
                // reported through onError.
                byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                File file = new File(filePath);
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(decode);
                    fileOutputStream.flush();
                }
                // The scan broadcast is sent only after the stream is closed, so the scanner sees
                // the complete file.
                BelvoZoManager.getApplication().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                base64DownloadListener.onResponse(file);
            } catch (Exception e) {
                base64DownloadListener.onError(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a fresh download for file and makes it the only task tracked for that path.
     */
    @TargetApi(11)
    public static void download(Activity activity, File file, String url, String ticker, String title, boolean showNotification, Callback2<Integer> callback) {
        if (!PatchProxy.proxy(new Object[]{activity, file, url, ticker, title, new Byte(showNotification ? (byte) 1 : 0), callback}, null, changeQuickRedirect, true, 9243, new Class[]{Activity.class, File.class, String.class, String.class, String.class, Boolean.TYPE, Callback2.class}, Void.TYPE).isSupported) {
            if (taskMap.containsKey(file.getAbsolutePath())) {
                // A task already collected leaves a null referent, which is why the result is
                // checked before cancel.
                DownloadTask downloadTask = taskMap.remove(file.getAbsolutePath()).get();
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                }
            }
            DownloadTask downloadTask2 = new DownloadTask(activity, file, url, ticker, title, showNotification, callback);
            // THREAD_POOL_EXECUTOR lets downloads to different files run in parallel instead of
            // queuing behind one another on the serial default. executeOnExecutor requires API 11,
            // hence the annotation.
            downloadTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            // The task is stored only after it starts. Its own callbacks always run later on the
            // main thread, so they still find this entry.
            taskMap.put(file.getAbsolutePath(), new WeakReference<>(downloadTask2));
        }
    }

    public static long systemDownload(Context context, int type, String extra, String url, String publicDir) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(type), extra, url, publicDir}, null, changeQuickRedirect, true, 9247, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // A null file name makes the six-argument version derive the name from the URL.
        return systemDownload(context, type, null, extra, url, publicDir);
    }
}
