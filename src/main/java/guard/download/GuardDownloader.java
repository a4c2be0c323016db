/*
 * Wraps the DashVaderProcessClient singleton so callers can start a single or group download, stop
 * it, and hear back through DownloadCallback. Each start fetches a new task id from the client,
 * writes it into the request and into the shared taskId field, sends the request as JSON and
 * registers an adapter. The adapters post client progress and completion to the UI thread, parse
 * the info JSON and pass it to the listener. They also route native file requests to TaskNotifier
 * and DownloadFileManager. A client code of 42 counts as accepted or successful.
 */
package guard.download;

import com.zbk.dashvader.DashVaderCallbackDefine;
import com.zbk.dashvader.DashVaderProcessClient;
import com.syronix.guarddownloader.GuardDownLoadInfo;
import com.syronix.guarddownloader.GuardDownLoadParamConfig;
import com.syronix.guarddownloader.GuardDownloadCallBackInfo;
import com.dradenor.gson.GsonUtils;
import com.dradenor.tp.ThreadUtils;
import logging.Logger;

/**
 * @description: 对外统一下载功能实现类
 * 下载进程返回的状态码 42 表示成功
 */
public class GuardDownloader {
    static final Logger LOGGER = new Logger("GuardDownloader", true);
    public GuardDownLoadInfo downloadInfo;
    public GuardDownLoadParamConfig paramConfig;
    public String url;
    public String filePath;
    /**
     * Id of the task most recently started by this instance; empty before any start and after
     * stopDownload. Each start overwrites it, so after two starts on one instance only the newer
     * task can be stopped through stopDownload.
     */
    String taskId = "";

    /**
     * Serializes the info and asks the client to check it; returns false only when the check
     * answers 42, and true for every other code.
     */
    public static boolean canStartTask(GuardDownLoadInfo guardDownloadInfo) {
        String json = GsonUtils.toJson(guardDownloadInfo);
        int code = DashVaderProcessClient.getInstance().checkTask(json);
        if (code == 42) {
            return false;
        }
        return true;
    }

    /**
     * 开启单任务下载
     *
     * @return taskId
     */
    public String startDownload(GuardDownLoadInfo guardDownloadInfo, DownloadCallback downloadCallback) {
        // The id is set on the request before serialization so the JSON sent to the client carries
        // it; the field copy is what stopDownload later uses.
        guardDownloadInfo.taskId = DashVaderProcessClient.getInstance().generateTaskID();
        this.taskId = guardDownloadInfo.taskId;
        SingleTaskCallback singleTaskCallback = new SingleTaskCallback(this, downloadCallback);
        String json = GsonUtils.toJson(guardDownloadInfo);
        // Logs the full request JSON, including every value the caller put into it.
        LOGGER.v(TAG, "开启单任务下载 taskId：" + taskId + "configJson:" + json);
        // 42 means the client accepted the task; progress and completion then arrive later through
        // singleTaskCallback.
        int code = DashVaderProcessClient.getInstance().downloadTask(json, singleTaskCallback);
        if (code == 42) {
            LOGGER.v(TAG, "单任务下载开启成功 taskId：" + taskId);
        } else {
            // On refusal the listener is told at once, on the caller's thread rather than the UI
            // thread, with info type 3, a fixed user-facing message and the refused code as
            // status. With a null listener nothing reports the failure. The id is still returned
            // and kept in the field although the task did not start.
            if (downloadCallback != null) {
                GuardDownloadCallBackInfo backInfo = new GuardDownloadCallBackInfo();
                backInfo.setInfoType(3);
                backInfo.setMessage("诶呀，加载失败了，请检查网络及设备后重试～");
                downloadCallback.complete(taskId, code, backInfo);
            }
        }
        return taskId;
    }


    /**
     * 开启组任务下载
     *
     * @return taskId
     */
    public String startGroupDownload(GuardDownLoadParamConfig paramConfig, DownloadCallback downloadCallback) {
        // Same flow as startDownload, but the id goes on the group config and the group adapter
        // receives the client's events.
        paramConfig.taskId = DashVaderProcessClient.getInstance().generateTaskID();
        this.taskId = paramConfig.taskId;
        GroupTaskCallback singleTaskCallback = new GroupTaskCallback(this, downloadCallback);
        String json = GsonUtils.toJson(paramConfig);
        LOGGER.v(TAG, "开启组任务下载 taskId：" + taskId + "configJson:" + json);
        int code = DashVaderProcessClient.getInstance().groupDownloadTask(json, singleTaskCallback);
        if (code == 42) {
            LOGGER.v(TAG, "组任务下载开启成功 taskId：" + taskId);
        } else {
            // Same immediate failure report as the single-task path, again on the caller's thread.
            if (downloadCallback != null) {
                GuardDownloadCallBackInfo backInfo = new GuardDownloadCallBackInfo();
                backInfo.setInfoType(3);
                backInfo.setMessage("诶呀，加载失败了，请检查网络及设备后重试～");
                downloadCallback.complete(taskId, code, backInfo);
            }
        }
        return taskId;
    }


    /**
     * 直接停止下载
     */
    public void stopDownload() {
        // Repeated calls are harmless: after the first stop the field is empty, so later calls
        // skip the client. The null check also covers a client that returned a null id.
        if (taskId != null && !taskId.isEmpty()) {
            DashVaderProcessClient.getInstance().stopTask(taskId);
            taskId = "";
        }
    }


    /**
     * Never returns null: a null parse result or any exception yields a default info built from 0,
     * two empty strings and two nulls, so listeners need not null-check the info they receive.
     */
    final GuardDownloadCallBackInfo parseCallbackInfo(String json) {
        try {
            GuardDownloadCallBackInfo info = GsonUtils.fromJsonSafe(json, GuardDownloadCallBackInfo.class);
            if (info == null) {
                info = new GuardDownloadCallBackInfo(0, "", "", null, null);
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new GuardDownloadCallBackInfo(0, "", "", null, null);
    }

    /**
     * Prefix on every log line this class writes; static, so shared by all instances.
     */
    static String TAG = "dash_vader_enter_guard: ";

    /**
     * Adapter handed to the client for one single task; it holds the listener and the owning
     * downloader, whose taskId appears in logs and whose parser decodes the info JSON.
     */
    class SingleTaskCallback implements DashVaderCallbackDefine {
        final GuardDownloader guardDownloader;
        final DownloadCallback callback;

        SingleTaskCallback(GuardDownloader guardDownloader, DownloadCallback callback) {
            this.guardDownloader = guardDownloader;
            this.callback = callback;
        }

        /**
         * Each event is copied into a runnable and posted with ThreadUtils.runOnUiThread, so the
         * listener receives client events on the UI thread whichever thread the client calls from.
         */
        @Override
        public void progress(String taskId, float progress, int status, String infoJson) {
            ThreadUtils.runOnUiThread(new SingleProgressRunnable(this, infoJson, taskId, progress, status));
        }

        @Override
        public void complete(String taskId, int code, String infoJson) {
            ThreadUtils.runOnUiThread(new SingleCompleteRunnable(this, code, infoJson, taskId));
        }


        /**
         * Dispatches file work requested by the client by code: 1 hands the file to TaskNotifier,
         * 2 starts DownloadFileManager, 8 resets both, and any other code is ignored. Unlike
         * progress and complete, this runs directly on the client's calling thread.
         */
        @Override
        public void nativedownload(String url, int code, String fileDir, String fileName) {
            if (code == 1) {
                LOGGER.v(TAG, "开启单任务下载++++=== taskId：" + fileDir);
                TaskNotifier.notifyTask(url, fileDir, fileName);
            } else if (code == 2) {
                DownloadFileManager.download(url, fileDir, fileName);
            } else if (code == 8) {
                TaskNotifier.reset();
                DownloadFileManager.reset();
            }
        }

        class SingleCompleteRunnable implements Runnable {
            final SingleTaskCallback singleTaskCallback;
            final int code;
            final String infoJson;
            final String taskId;

            SingleCompleteRunnable(SingleTaskCallback singleTaskCallback, int code, String infoJson, String taskId) {
                this.singleTaskCallback = singleTaskCallback;
                this.code = code;
                this.infoJson = infoJson;
                this.taskId = taskId;
            }

            public void run() {
                // With no listener the whole body is skipped, including TaskNotifier.reset, so
                // that reset does not happen here.
                if (singleTaskCallback.callback != null) {
                    String msg;
                    if (code == 42) {
                        // The log reads the downloader's current taskId field, which a later start
                        // on the same instance may have replaced, while the listener gets the
                        // taskId the client passed.
                        msg = "单任务下载成功 taskId：" + singleTaskCallback.guardDownloader.taskId;
                    } else {
                        msg = "单任务下载失败 taskId：" + singleTaskCallback.guardDownloader.taskId + "Msg:" + infoJson;
                    }
                    LOGGER.v(TAG, msg);
                    // Parsed whatever the code, so a failure still delivers the client's info, or
                    // the default info when the JSON is unparsable.
                    GuardDownloadCallBackInfo info = singleTaskCallback.guardDownloader.parseCallbackInfo(infoJson);
                    // Notifier state is cleared before the listener runs, so a listener that
                    // starts another download begins with a reset TaskNotifier.
                    TaskNotifier.reset();
                    singleTaskCallback.callback.complete(taskId, code, info);
                }
            }
        }

        class SingleProgressRunnable implements Runnable {
            final SingleTaskCallback singleTaskCallback;
            final String infoJson;
            final String taskId;
            final float progress;
            final int status;

            SingleProgressRunnable(SingleTaskCallback singleTaskCallback, String infoJson, String taskId, float progress, int status) {
                this.singleTaskCallback = singleTaskCallback;
                this.infoJson = infoJson;
                this.taskId = taskId;
                this.progress = progress;
                this.status = status;
            }

            /**
             * The int status from the client widens to the listener's long parameter; the info
             * JSON is parsed on the UI thread for every event.
             */
            public void run() {
                if (singleTaskCallback.callback != null) {
                    GuardDownloadCallBackInfo info = singleTaskCallback.guardDownloader.parseCallbackInfo(infoJson);
                    singleTaskCallback.callback.progress(taskId, progress, status, info);
                }
            }
        }
    }

    /**
     * 组任务下载回调
     */
    class GroupTaskCallback implements DashVaderCallbackDefine {
        final GuardDownloader guardDownloader;
        final DownloadCallback callback;

        GroupTaskCallback(GuardDownloader guardDownloader, DownloadCallback callback) {
            this.guardDownloader = guardDownloader;
            this.callback = callback;
        }

        /**
         * Mirrors SingleTaskCallback for group tasks: events are posted to the UI thread in the
         * same way, so ordering and threading match.
         */
        @Override
        public void progress(String taskId, float progress, int status, String infoJson) {
            ThreadUtils.runOnUiThread(new GroupProgressRunnable(this, infoJson, taskId, progress, status));
        }

        @Override
        public void complete(String taskId, int code, String infoJson) {
            ThreadUtils.runOnUiThread(new GroupCompleteRunnable(this, code, infoJson, taskId));
        }

        /**
         * Same code dispatch as the single-task adapter, without the extra log line for code 1.
         */
        @Override
        public void nativedownload(String url, int code, String fileDir, String fileName) {
            if (code == 1) {
                TaskNotifier.notifyTask(url, fileDir, fileName);
            } else if (code == 2) {
                DownloadFileManager.download(url, fileDir, fileName);
            } else if (code == 8) {
                TaskNotifier.reset();
                DownloadFileManager.reset();
            }
        }

        class GroupProgressRunnable implements Runnable {
            final GroupTaskCallback groupTaskCallback;
            final String infoJson;
            final String taskId;
            final float progress;
            final int status;

            GroupProgressRunnable(GroupTaskCallback groupTaskCallback, String infoJson, String taskId, float progress, int status) {
                this.groupTaskCallback = groupTaskCallback;
                this.infoJson = infoJson;
                this.taskId = taskId;
                this.progress = progress;
                this.status = status;
            }

            /**
             * Skipped without a listener; otherwise parses the info on the UI thread and forwards
             * progress unchanged.
             */
            public void run() {
                if (groupTaskCallback.callback != null) {
                    GuardDownloadCallBackInfo info = groupTaskCallback.guardDownloader.parseCallbackInfo(infoJson);
                    groupTaskCallback.callback.progress(taskId, progress, status, info);
                }
            }
        }

        class GroupCompleteRunnable implements Runnable {
            final GroupTaskCallback groupTaskCallback;
            final int code;
            final String infoJson;
            final String taskId;

            GroupCompleteRunnable(GroupTaskCallback groupTaskCallback, int code, String infoJson, String taskId) {
                this.groupTaskCallback = groupTaskCallback;
                this.code = code;
                this.infoJson = infoJson;
                this.taskId = taskId;
            }

            /**
             * Same as the single-task completion: skipped entirely without a listener, logs with
             * the downloader's current taskId, resets TaskNotifier, then forwards the client's
             * taskId, code and parsed info.
             */
            public void run() {
                if (groupTaskCallback.callback != null) {
                    String msg;
                    if (code == 42) {
                        msg = "组任务下载成功 taskId：" + groupTaskCallback.guardDownloader.taskId;
                    } else {
                        msg = "组任务下载失败 taskId：" + groupTaskCallback.guardDownloader.taskId + "Msg:" + infoJson;
                    }
                    LOGGER.v(TAG, msg);
                    GuardDownloadCallBackInfo info = groupTaskCallback.guardDownloader.parseCallbackInfo(infoJson);
                    TaskNotifier.reset();
                    groupTaskCallback.callback.complete(taskId, code, info);
                }
            }
        }
    }
}
