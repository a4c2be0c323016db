/*
 * Builds download descriptors for an AI live class from the room's resource lists, and prepares
 * cached paths before entering the class. The public getters pick a slice of the room's resource
 * packages (out-of-class window, in-class remainder, or a single tid) and all pass it to
 * convertToLiveDownloadInfo. That method turns each item into a TaskInfo with download and unzip
 * paths, and records container program paths when the native container is used. pretreatment first
 * clears stored path records and then saves split parent paths, in that order.
 */
package com.dradenor.course_ai.download.util

import app.context.BelvoZoManager
import app.download.model.LiveDownloadInfo as DownloadInfo
import app.download.model2.TaskInfo
import app.torvemex.cache.LiveRoomSignalInfo
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.model.SourceListItem
import com.baidu.homework.livecommon.util.JsonUtil
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.yike.mvp.container.model.ProgramPathModel
import com.dradenor.yike.mvp.container.util.ContainerSwitchUtils
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig
import com.dradenor.yike.mvp.resourcedown.core.download.ResourcesType
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import livelog.LiveLogDownload
import storage.CacheStore

/**
 * AI 直播下载数据处理工具
 */
object LiveAiDownloadDataUtil {

    /**
     * 资源列表转换为下载信息
     * */
    private fun convertToLiveDownloadInfo(
        courseId: Long,
        classId: Long,
        resourceList: List<SourceListItem>,
        isCdnSupport: Boolean
    ): DownloadInfo {
        LiveLogDownload.logInfo("convertToLiveDownloadInfo resourceList.size:${resourceList.size}")
        val taskList = ArrayList<TaskInfo>()
        val programPathList = ArrayList<ProgramPathModel>()
        var downloadSize = 0L
        // 过滤掉 82、86、151 类型的资源
        val newResourceList = ArrayList<SourceListItem>()
        // Items of the three excluded types are dropped before any path, size or task is computed,
        // so they add nothing to downloadSize or programPathList.
        resourceList.forEach { sourceListItem ->
            if (sourceListItem.sourceType != 82 &&
                sourceListItem.sourceType != 86 &&
                sourceListItem.sourceType != 151) {
                newResourceList.add(sourceListItem)
            }
        }
        newResourceList.forEach {
            val mixResourceRange = ResourcesType.isMixResourceRange(it.sourceType)
            // Download and unzip paths come from the same arguments, so a container entry's
            // unZipPath matches the directory its task unpacks into.
            val downloadPath = DownPathConfig.getDownPath(mixResourceRange, courseId, classId, it.sourceType,
                "empty_file", it.tid, it.digest, it.h5AppVersion.toString())
            val unzipPath = DownPathConfig.getUnZipPath(mixResourceRange, courseId, classId, it.sourceType,
                "empty_file", it.tid, it.digest, it.h5AppVersion.toString())
            // When the primary url is null or blank, the first non-blank CDN url is written back
            // onto the SourceListItem itself, so the caller's item is changed too; if none is
            // found the url stays as it was.
            if (it.url.isNullOrBlank()) {
                for (cdnUrl in it.cdnUrlList) {
                    if (!cdnUrl.url.isNullOrBlank()) {
                        it.url = cdnUrl.url
                        break
                    }
                }
            }
            val taskInfo = TaskInfo(it.url, it.digest, downloadPath, unzipPath).apply {
                fileType = it.sourceType
                // The item's resourceSize is stored in unzipErrorCode and is also the value summed
                // into downloadSize below.
                unzipErrorCode = it.resourceSize
                setUrlList(convertCdnUrlList(it.cdnUrlList), isCdnSupport)
                tid = it.tid
                if (fileType == 1) {
                    // 自动解压
                    setAutoUnzip(true)
                }
                if (ResourcesType.isInHighPriorityList(fileType)) {
                    priority = 2
                }
                if (ResourcesType.isLbpBundleResource(fileType)) { // lbp 资源加入暂停下载队列
                    setPending(true)
                }
            }
            downloadSize += it.resourceSize
            // High-priority tasks go to the front, each one at index 0. For normal A, high B, high
            // C the list ends as C, B, A, so high-priority tasks come out in reverse input order.
            if (taskInfo.priority == 2) {
                taskList.add(0, taskInfo)
            } else {
                taskList.add(taskInfo)
            }
            // Only container and LBP CPK resources are recorded as program paths; they are
            // serialized only when the native container switch is on.
            if (ResourcesType.isContainerResource(it.sourceType) || ResourcesType.isLbpCPKResource(it.sourceType)) {
                val model = ProgramPathModel()
                model.unZipPath = unzipPath
                model.md5 = it.digest
                model.sourceType = it.sourceType
                programPathList.add(model)
            }
        }
        if (ContainerSwitchUtils.useNativeContainer) {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showQa("AI走底层容器")
            }
            // The JSON path list is stored under classId, replacing whatever the download step
            // stored there before for that class.
            ContainerSwitchUtils.setProgramPathStrFromDown(
                classId,
                JsonUtil.instance().toJson(programPathList)
            )
        } else {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showQa("AI走上层容器")
            }
        }
        LiveLogDownload.logInfo("convertToLiveDownloadInfo taskList.size:${taskList.size}, isCdnSupport=$isCdnSupport, downloadSize=$downloadSize")
        return DownloadInfo(courseId, classId, taskList, isCdnSupport, downloadSize)
    }

    /*
    *  获取全量数据
    * */
    @JvmStatic
    fun getAllOriginalDataList(courseId: Long, classId: Long): List<SourceListItem> {
        // The as cast throws if the cached room value is not a LiveAiRoomInfo.
        val liveAiRoomInfo = LiveRoomSignalInfo.getValueForce(courseId, classId) as LiveAiRoomInfo
        val sourceList: LiveAiRoomInfo.SourceList = liveAiRoomInfo.sourceList
        // Software packages come first, followed by all resource packages with no split applied.
        return sourceList.softwarePackageList + sourceList.resourcePackageList
    }

    /**
     * 获取课外（inClass==false）或课内（inClass==true）的下载数据
     */
    @JvmStatic
    fun getLiveDownloadInfo(courseId: Long, classId: Long, inClass: Boolean): DownloadInfo {
        LiveLogDownload.logDebug("getLiveDownloadInfo")
        val resourceList = getSplitResourcePackageData(courseId, classId, inClass)
        // Out of class, every software package is prepended to the split window. In class, only
        // the remaining resource packages are downloaded.
        if (!inClass) {
            // 课外：软件包加上课外的分包数据
            val softPageList = (LiveRoomSignalInfo.getValueForce(courseId, classId) as LiveAiRoomInfo)
                .sourceList.softwarePackageList
            return convertToLiveDownloadInfo(
                courseId,
                classId,
                softPageList + resourceList,
                true
            )
        }
        return convertToLiveDownloadInfo(
            courseId,
            classId,
            resourceList,
            true
        )
    }

    /**
     * 获取指定 tid 的数据
     * */
    @JvmStatic
    fun getLiveDownloadInfoByTid(courseId: Long, classId: Long, tid: Long): DownloadInfo {
        LiveLogDownload.logDebug("getLiveDownloadInfoByTid tid:${tid}")
        // If several items share the tid, the last one wins. If none matches, an empty list is
        // converted and a DownloadInfo with no tasks and size 0 is returned.
        val resourceList = LiveRoomSignalInfo.getRoomInfo(courseId, classId).sourceList.resourcePackageList
        var target: SourceListItem? = null
        resourceList.forEach {
            if (it.tid == tid) {
                target = it
            }
        }
        val newList = mutableListOf<SourceListItem>()
        target?.let {
            newList.add(it)
        } ?: run {
            LiveLogDownload.logWarn("getLiveDownloadInfoByTid 没有找到${tid}的资源")
        }
        return convertToLiveDownloadInfo(
            courseId,
            classId,
            newList,
            true
        )
    }

    /**
     * 只获取复合包资源包数据
     * @param inClass 是否为课中数据
     */
    @JvmStatic
    fun getSplitResourcePackageData(courseId: Long, classId: Long, inClass: Boolean): ArrayList<SourceListItem> {
        val sourceList = LiveRoomSignalInfo.getRoomInfo(courseId, classId).sourceList
        val resourcePackageList = sourceList.resourcePackageList // 需要分包的数据
        val lastSendTid = sourceList.lastSendTid
        // downloadVolume 为百分比
        val outRoomNum = resourcePackageList.size * sourceList.downloadVolume / 100

        LiveLogDownload.logVerbose("获取分包数据 allSize:${resourcePackageList.size} downloadVolume:${sourceList.downloadVolume}")

        // The loop finds the index of lastSendTid. If it is absent, the index ends at size and is
        // reset to 0 below, so the window starts from the first package.
        var lastSendTidIndex = 0
        for (sourceItem in resourcePackageList) {
            if (sourceItem.tid == lastSendTid) {
                break
            }
            lastSendTidIndex += 1
        }
        if (lastSendTidIndex == resourcePackageList.size) { // 没有找到 lastSendTid 时从头开始
            lastSendTidIndex = 0
        }
        val resultList: List<SourceListItem>
        val behindLastSendTidIndexNum = resourcePackageList.size - lastSendTidIndex //lastSendTidIndex后面还有多少资源
        // With 10 packages, outRoomNum 3 and lastSendTid at index 4, behind is 6, so the window is
        // subList(4, 7).
        if (behindLastSendTidIndexNum >= outRoomNum) {
            LiveLogDownload.logDebug("后边数据足够 behindLastSendTidIndexNum:${behindLastSendTidIndexNum} lastSendTidIndex:${lastSendTidIndex} outRoomNum:${outRoomNum}")
            resultList =
                resourcePackageList.subList(lastSendTidIndex, lastSendTidIndex + outRoomNum)
        } else { // 后边数据不够
            // With lastSendTid at index 8, behind is 2, so gap is 1. The window shifts back to
            // subList(7, 10), which still holds outRoomNum items and ends at the last package.
            val gap = outRoomNum - behindLastSendTidIndexNum
            LiveLogDownload.logDebug("后边数据不够 behindLastSendTidIndexNum:${behindLastSendTidIndexNum} lastSendTidIndex:${lastSendTidIndex} outRoomNum:${outRoomNum} gap:${gap}")
            resultList =
                resourcePackageList.subList(lastSendTidIndex - gap, lastSendTidIndex + behindLastSendTidIndexNum)
        }
        if (inClass) {
            // The in-class list is every resource package not in the out-of-class window.
            // removeAll matches by equals, so equal items outside the window are removed as well.
            val distinctResultList = resourcePackageList.toMutableList()
            distinctResultList.removeAll(resultList)
            LiveLogDownload.logInfo("教室内数据 size:${distinctResultList.size}")
            return ArrayList<SourceListItem>(distinctResultList)
        }
        LiveLogDownload.logInfo("教室外数据 size:${resultList.size}")
        return ArrayList<SourceListItem>(resultList)
    }

    /*
    * cdn地址转换
    * */
    private fun convertCdnUrlList(baseUrls: List<SourceListItem.CdnUrl?>?): List<String>? {
        // A null list gives null, while null entries inside the list are skipped. An empty list
        // gives an empty result.
        baseUrls ?: return null
        val urlList = ArrayList<String>()
        for (cdnUrl in baseUrls) {
            if (cdnUrl != null) {
                urlList.add(cdnUrl.url)
            }
        }
        return urlList
    }

    /**
     * 预处理【进班】时清理历史SP数据
     */
    private fun pretreatmentClearUnzipPathSP(courseId: Long, classId: Long) {
        // 清空课前课中改肤资源、普通资源的路径记录
        CacheStore.putString(ChangeSkinUtil.getInClassPathKey(courseId, classId), "")
        CacheStore.putString(ChangeSkinUtil.getInClassCurrencyPathKey(courseId, classId), "")
        CacheStore.putString(ChangeSkinUtil.getPrePathKey(courseId, classId), "")
        CacheStore.putString(ChangeSkinUtil.getPreCurrencyPathKey(courseId, classId), "")

        // 清掉上次存的目录
        DownPathConfig.clearContainerSP(84)
        DownPathConfig.clearContainerSP(87)
    }

    /**
     * 预处理：保存分包资源的父路径
     * */
    private fun pretreatmentSavePath(courseId: Long, classId: Long) {
        // Parent paths are saved for every mixed-range item in the full software and resource
        // lists, not only the downloaded slice.
        getAllOriginalDataList(courseId, classId).forEach {
            if (ResourcesType.isMixResourceRange(it.sourceType)) //存路径
                DownPathConfig.saveSplitParentPath(it.sourceType,
                    "empty_file", classId, courseId)
        }
    }

    /**
     * 预处理【进班】时清理历史SP数据并保存分包路径
     */
    fun pretreatment(courseId: Long, classId: Long) {
        // Clearing runs before saving so the path records saved for this entry are not wiped
        // straight away.
        pretreatmentClearUnzipPathSP(courseId, classId)
        pretreatmentSavePath(courseId, classId)
    }
}
