/*
 * Drives a resource download for a live-lesson host and feeds its progress into a download view.
 * The constructor wires a DownloadViewManager, whose loader calls back into resetAndLoad and
 * startDownLoad, creates a DownLoadController, and then lets the subclass fill its state through
 * initData. startDownLoad checks the item list and network type, starts a full or slice download
 * on the ResourceDownloader singleton, and registers a callback that caps progress, reloads on
 * failure and finishes or moves on to slices on completion. The active flag and the order of
 * teardown in onDestroy keep late callbacks from touching released views.
 */
package com.syronix.airclass.resourcedown;

import android.widget.FrameLayout;

import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.belvozo.base.LiveBasePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import app.download.model2.TaskInfo;
import app.interaction.InteractDispatcher;
import live.download.DownloadNotifier;
import live.download.DownloadViewManager;
import live.playback2.LiveIntentHelper;
import com.syronix.airclass.resourcedown.core.download.DownloadInfo;

import downloadcontrol.DownLoadController;
import downloadcontrol.ResourceDownloader;
import downloadtask.DownloadTaskBuilder;
import downloadtask.DownloadTaskFactory;
import downloadcallback.DownloadCallback2;

public abstract class DownLoadBasePresenter<T extends LiveIntentHelper> extends LiveBasePresenter<LiveBaseActivity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so it is shared by every presenter; it holds the wall-clock time of the most recent
     * startDownLoad call, recorded even when that call returns early.
     */
    public static long startTime;
    public DownloadViewManager loadingView;
    protected DownLoadController controller;

    /**
     * startDownLoad requires this list to be non-empty; it is cleared and set to null in
     * onDestroy.
     */
    public List<DownloadInfo> downloadItems = new ArrayList<>();
    private DownloadTaskBuilder taskFactory = new DownloadTaskFactory();

    /**
     * Read only when sliceMode is true; an empty list in that mode leads to the error view rather
     * than a reload.
     */
    protected List<DownloadInfo> sliceItems = new ArrayList<>();
    /**
     * True from construction until onDestroy; every download callback checks it first, so events
     * arriving after teardown are dropped.
     */
    protected boolean active = false;
    protected boolean sliceMode = false;


    private volatile boolean downloading = false;//正在下载的标志
    /**
     * Copied into the controller after initData, so a value set there takes effect; it also picks
     * path variant 2 (compressed) or 1 in startDownLoad.
     */
    protected boolean compressed = false;
    public boolean skipVerify = false;

    private T host;

    public T getHost() {
        return host;
    }

    /**
     * Order matters: loadingView must exist before the controller that receives it, and initData
     * runs last so its compressed value can be copied. initData runs from this constructor, before
     * any subclass field initialisers or constructor body, so it must not rely on them.
     */
    public DownLoadBasePresenter(final T host, FrameLayout target) {
        super(host.activity);
        this.host = host;
        loadingView = new DownloadViewManager(host, target, new DownloadViewManager.DownloadLoader() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadData() {
                if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20951, new Class[0], Void.TYPE).isSupported) { return; }

                resetAndLoad();
            }

            @Override
            public void startLoad() {
                if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20950, new Class[0], Void.TYPE).isSupported) { return; }

                startDownLoad();
            }
        });

        controller = new DownLoadController(activity, loadingView, host.startTime, host.endTime);

        active = true;
        initData();
        controller.compressed = compressed;
    }

    public abstract void initData();

    /**
     * 获取数据
     */
    public abstract void loadEntryData(final boolean offlineMode);

    /**
     * Sets the interaction offline flag, then asks the subclass to reload entry data with
     * offlineMode false; it is used for an empty list, a download error and an unzip failure.
     */
    private void resetAndLoad() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20946, new Class[0], Void.TYPE).isSupported) { return; }

        InteractDispatcher.getInstance().setOfflineFlag(true);
        loadEntryData(false);
    }


    /**
     * 下载入口
     */
    public void startDownLoad() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20947, new Class[0], Void.TYPE).isSupported) { return; }

        startTime = System.currentTimeMillis();
        if (downloadItems == null || downloadItems.isEmpty()) {//资源为空
            DownLoadFragment.log.e("download_presenter ", "资源为空,显示错误页 ");
            resetAndLoad();
            return;
        }
        // Connected but not on Wi-Fi means mobile data. Without the user's traffic permission the
        // reminder is shown and nothing starts.
        if (NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()) {
            DownLoadFragment.log.e("download_presenter ", "开始下载, 是4G");
            if (!loadingView.isTrafficAllowed()) {
                loadingView.showTrafficRemindView();
                DownLoadFragment.log.e("download_presenter ", "开始下载, 是4G, 没有点允许,暂停下载,显示 4g提示");
                return;
            }
        }
        // Full mode downloads only downloadItems; slice mode passes both lists and additionally
        // requires sliceItems.
        if (!sliceMode) {
            DownLoadFragment.log.d("download_presenter ", "开始全量下载");
            ResourceDownloader.getInstance()
                    .startDownload(host.endTime, this.host.startTime, downloadItems, skipVerify);
        } else {
            DownLoadFragment.log.e("download_presenter ", "开始切片下载");
            if (sliceItems == null || sliceItems.isEmpty()) {//资源为空
                DownLoadFragment.log.e("download_presenter ", "切片包为空,显示错误页 ");
                loadingView.showDownErrorView();
                return;
            }
            ResourceDownloader.getInstance()
                    .startSliceDownload(host.endTime, this.host.startTime, downloadItems, sliceItems, skipVerify);
        }
        loadingView.notifyStage(DownloadNotifier.DownloadStage.DOWNLOAD);
        downloading = false;
        // For example, with compressed false the path is built with variant 1.
        String downloadPath = taskFactory.buildDownloadPath(downloadItems, compressed ? 2 : 1);
        loadingView.setDownloadPath(downloadPath);
        ResourceDownloader.getInstance()
                .setCallback(new DownloadCallback2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDownError(TaskInfo infos, final Exception e) {
                        if (PatchProxy.proxy(new Object[]{infos, e},this, changeQuickRedirect, false, 20954, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) { return; }

                        // Each callback returns at once after onDestroy has cleared active, so
                        // released views are never touched.
                        if (!active) {
                            return;
                        }
                        DownLoadFragment.log.e("download_presenter ", " 下载失败ui");
                        resetAndLoad();
                    }

                    @Override
                    public void onDownProgress(TaskInfo infos, int percent) {
                        if (PatchProxy.proxy(new Object[]{infos, new Integer(percent)},this, changeQuickRedirect, false, 20952, new Class[]{TaskInfo.class, Integer.TYPE}, Void.TYPE).isSupported) { return; }

                        if (!active) {
                            return;
                        }
                        // Reported progress is held at 95 at most, e.g. 100 becomes 95; reaching
                        // 95 is left to onComplete, which sets it explicitly.
                        int p = percent > 95 ? 95 : percent;
                        loadingView.updateProgress(p);
                    }

                    @Override
                    public void onDownSpeed(long speed, String speedStr) {
                        if (PatchProxy.proxy(new Object[]{new Long(speed), speedStr},this, changeQuickRedirect, false, 20956, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) { return; }

                        if (!active) {
                            return;
                        }
                        super.onDownSpeed(speed, speedStr);
                        loadingView.onSpeedChange(speed, speedStr);
                    }

                    @Override
                    public void unZipFail(TaskInfo infos, Exception e) {
                        if (PatchProxy.proxy(new Object[]{infos, e},this, changeQuickRedirect, false, 20953, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) { return; }

                        if (!active) {
                            return;
                        }
                        DownLoadFragment.log.e("download_presenter ", " 解压失败ui");
                        resetAndLoad();
                    }

                    @Override
                    public void onComplete(Boolean b) {
                        if (PatchProxy.proxy(new Object[]{b},this, changeQuickRedirect, false, 20955, new Class[]{Boolean.class}, Void.TYPE).isSupported) { return; }

                        if (!active) {
                            return;
                        }

                        // Progress stops at 95 and the entry data is reloaded with offlineMode
                        // true. The callback is then cleared, and either the slice download starts
                        // or the downloader is stopped.
                        loadingView.updateProgress(95);
                        loadEntryData(true);
                        if (sliceMode) {
                            DownLoadFragment.log.e("download_presenter ", " 全部下载完成,开始下载切片 ");
                            ResourceDownloader.getInstance().setCallback(null);
                            ResourceDownloader.getInstance().startSliceDownloadNow();
                        } else {
                            ResourceDownloader.getInstance().setCallback(null);
                            ResourceDownloader.getInstance().stopDownload();
                            DownLoadFragment.log.d("download_presenter ", " 全部下载完成,结束 ");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 20948, new Class[0], Void.TYPE).isSupported) { return; }

        // After active is cleared and the downloader callback removed, the view and controller are
        // released and the lists and host are set to null. getHost returns null afterwards, and
        // startDownLoad must not be called again, because it dereferences these fields.
        super.onDestroy();
        DownLoadFragment.log.d("download_presenter ", " onDestroy ");
        active = false;
        ResourceDownloader.getInstance().setCallback(null);
        if (loadingView != null) {
            loadingView.release();
            loadingView = null;
        }
        if (controller != null) {
            controller.release();
            controller = null;
        }
        if (downloadItems != null) {
            downloadItems.clear();
            downloadItems = null;
        }
        if (sliceItems != null) {
            sliceItems.clear();
            sliceItems = null;
        }
        host = null;
    }

}
