/*
 * Configures, starts and stops a multi-threaded download service for a LiveDownloadInfo, always
 * through the shared DownloadService.getInstance(). startDownload stops any running service and
 * picks a thread count from the processor count, the card flag and the download size. It then
 * builds and starts the service, runs a DNS probe and passes in the total size and task list.
 */
package app.download

import app.download.model.LiveDownloadInfo
import downloadcallback.DownloadCallback2 as DownloadCallback
import app.download.service.DownloadService
import app.beltaria.HostRulesManager
import app.network.NetworkTools
import livelog.LiveLogDownload

object DownloadManager2 {

    /**
     * 注册下载回调
     */
    @JvmStatic
    fun registerCallback(callback: DownloadCallback) {
        DownloadService.getInstance().registerCallback(callback)
    }

    /**
     * 开启多线程下载。
     */
    @JvmStatic
    fun startDownload(downloadData: LiveDownloadInfo, isDownloadCardEnabled:Boolean) {
        // Halts a running service before the builder applies new settings; when the service is
        // idle this does nothing.
        stopDownloadService()
        // With 8 processors and the card flag on, size 5000 gives 1 thread, 50000 gives 4 and
        // 200000 gives 6; with the flag off it is always 8.
        val threadCount = calculateThreadCount(downloadData,isDownloadCardEnabled)
        startDownloadService(
            threadCount,
            autoRetry = true,
            enableNotify = true,
            isForeground = true,
            isCdnSupport = downloadData.isCdnSupport
        )
        // The size and task list are handed over only after start(false) has run.
        DownloadService.getInstance().setDownloadSize(downloadData.downloadSize)
        DownloadService.getInstance().setDownloadList(downloadData.downLoadList)
    }

    //根据文件大小动态设置下载线程数量
    private fun calculateThreadCount(info: LiveDownloadInfo, isDownloadCardEnabled: Boolean): Int {
        val processors = Runtime.getRuntime().availableProcessors()
        val threadCount = if (isDownloadCardEnabled){
            if (info.downloadSize < 10 * 1024){// 小文件 单线程下载
                1
            }else if(info.downloadSize <= 100*1024){ // 中等文件 使用一半核心数
                (processors/2).coerceAtLeast(1)
            }else { // 大文件 核心数多于2时减去2
                // With 1 or 2 processors, subtracting 2 would leave zero or fewer threads, so the
                // full count is kept.
                if (processors > 2){
                    processors-2
                }else{
                    processors
                }
            }
        }else{
            processors
        }
        LiveLogDownload.logger.info("下载开启线程数：$threadCount")
        return threadCount
    }

    //开启下载服务
    private fun startDownloadService(
        defaultThreadCount: Int,
        autoRetry: Boolean,
        enableNotify: Boolean,
        isForeground: Boolean,
        isCdnSupport: Boolean
    ) {
        LiveLogDownload.logger.info("下载服务开启 开始下载")
        DownloadService.getInstance()
            .newBuilder()
            .setRetryTimes(3)
            .setUnzipRetryTimes(3)
            .setThreadCount(defaultThreadCount)
            .setMaxThreadCount(defaultThreadCount)
            .setTimeout(86400000L) // 24 小时
            .setAutoRetry(autoRetry)
            .setNotifyEnabled(enableNotify)
            .setForeground(isForeground)
            .setCdnSupport(isCdnSupport)
            .build().start(false)
        NetworkTools.probeDns(HostRulesManager.resolve("files.example"), 2, null, "下载课件网络检测")
    }


    //关闭下载服务
    @JvmStatic
    fun stopDownloadService() {
        // This guard lets startDownload call stopDownloadService without first checking state.
        if (DownloadService.getInstance().isRunning) {
            LiveLogDownload.logger.debug("stopDownload 关闭下载服务}")
            DownloadService.getInstance().stop()
        }
    }

}
