/*
 * Builds the offline-download view of cached videos by grouping the video records from
 * GuardVideoInfoDispatcher into per-course OfflineListItem rows, which OfflineCache holds for
 * reuse. getDownloadingCount either refreshes that cache or reuses it under a mutex, then reduces
 * the video states to a summary status and a count. getClickItem reads either the cached clicked
 * item or a freshly built list. Deleting tasks, requesting the course list over the network and
 * resolving a playable URL through the download database and VideoDecryptor are separate entry
 * points. Blocking work runs on defaultDispatcher, which is IO by default, and callers reach the
 * shared object through the lazy instance.
 */
package com.dradenor.yike.mvp.offline.repository

import android.app.Activity
import android.text.TextUtils
import com.baidu.homework.common.net.Net
import com.baidu.homework.db.model.VideoCacheModel
import com.baidu.homework.download.DownloadDbHelper
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.dradenor.yike.mvp.offline.model.OfflineListItem
import com.dradenor.yike.mvp.offline.repository.cache.OfflineCache
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.download.callback.ZipLoggers
import videocache.CachedVideo
import app.context.BelvoZoManager
import request.AdRequester
import app.playback.PlaybackStats
import decrypt.VideoDecryptor

class OfflineRepository {

    /**
     * Only this class can replace the dispatcher, and every withContext in the repository uses it.
     */
    var defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
        private set


    /**
     * 统计下载数目时加锁，避免并发统计
     */
    private val downloadingCountMutex = Mutex()

    /**
     * 正在下载的数目
     */
    suspend fun getDownloadingCount(fetchSource: Boolean = true): Array<Int> {
        // The lock serialises whole counts, so a refresh of OfflineCache and the pass over its
        // list are not interleaved with another count.
        downloadingCountMutex.withLock {
            var downloadingSingleCount = 0//单个正在下载
            var downloadingCount = 0//总共正在下载
            var pauseCount = 0//暂停
            var errorCount = 0//错误
            var status = 100//item当前状态，默认100
            withContext(defaultDispatcher) {
                // The list is rebuilt when the caller asks for fresh data or when nothing has been
                // cached yet; otherwise the rows already cached are counted.
                if (fetchSource || OfflineCache.getInstance().list == null) {
                    val list = instance.loadFromCache()
                    OfflineCache.getInstance().initData(list)
                }
                val sourceList = OfflineCache.getInstance().list
                sourceList?.let {
                    for (info in it) {
                        for (videoInfo in info.videoInfos) {
                            val state = videoInfo.state
                            // States 1, 2, 3 and 6 all add to the total, but only 1, 3 and 6 also
                            // feed the per-kind counters.
                            if (state == 1
                                    || state == 3
                                    || state == 6 || state == 2) {
                                downloadingCount++
                            }
                            if (state == 1) {
                                downloadingSingleCount++
                            }
                            if (state == 3) {
                                pauseCount++
                            }
                            if (state == 6) {
                                errorCount++
                            }
                        }
                    }
                }
                // Single downloading wins over paused, which wins over error, and 100 stays when
                // none apply; for example states 1, 3 and 4 give single 1, pause 1 and total 2, so
                // the result is [99, 2].
                if (downloadingSingleCount > 0) {
                    status = 99
                } else if (pauseCount > 0) {
                    status = 101
                } else if (errorCount > 0) {
                    status = 102
                }
            }



            return arrayOf(status, downloadingCount)
        }
    }


    suspend fun loadFromCache(): ArrayList<OfflineListItem> {
        val list = ArrayList<OfflineListItem>()
        withContext(defaultDispatcher) {
            // Null entries are left out of securityList so the grouping below never sees a null.
            val dataList = (GuardVideoInfoDispatcher.getInstance().videoInfoList as List<VideoInfo>)
            val iterator = dataList.listIterator()
            val securityList = mutableListOf<VideoInfo>()
            for (item in iterator) {
                item?.let {
                    securityList.add(it)
                }
            }
            if (securityList.size > 1) {
                // Sorting by courseId puts each course's videos next to each other, which the
                // single-pass grouping below depends on.
                securityList.sortBy { it.courseId }
            }

            var resourceId: Long = 0
            var spaceLong: Long = 0
            var textItem: OfflineListItem? = null
            for (info in securityList) {
                // A new courseId closes the previous row by storing its size and opens a new row
                // that takes this video's course fields.
                if (info.courseId != resourceId) {//这是利用课程ID 判断的
                    if (textItem != null) {
                        //赋值上一行数据的总大小
                        textItem.setSpaceLong(spaceLong)
                    }
                    spaceLong = 0
                    resourceId = info.courseId
                    textItem = OfflineListItem(resourceId)
                    textItem.setCourseName(info.courseName ?: "")
                    textItem.setCourseDateTitle(info.courseDateTitle ?: "")
                    textItem.setCourseTag(info.courseTag ?: "")
                    textItem.getVideoInfos()?.add(info)
                    list.add(textItem)
                } else {
                    textItem?.getVideoInfos()?.add(info)
                }

                // Only videos in state 4 count towards a row's size; for example, course 5 with
                // two state-4 videos of sizes 10 and 20 plus one video in state 1 gets 30.
                if (info.state == 4) {
                    spaceLong += info.downloadSize
                }
            }
            //最后一组的总大小
            if (list.size >= 1) {
                // The last row never meets a following course change, so its total is written
                // here.
                list[list.size - 1].setSpaceLong(spaceLong)
            }

        }
        return list
    }


    /**
     * 按课程ID取条目，fromCache 为 true 时重新加载列表查找
     */
    suspend fun getClickItem(fromCache: Boolean = false, courseId: Long): OfflineListItem? {
        var item: OfflineListItem? = null
        if (fromCache) {
            withContext(defaultDispatcher) {
                val loadFromCache = instance.loadFromCache()
                for (listItem in loadFromCache) {
                    // The loop does not stop at a match, so with duplicate course IDs the last
                    // matching row is returned, and with no match the result is null.
                    if (listItem.getCourseId() == courseId) {
                        item = listItem
                    }
                }
            }
        } else {
            // Without a reload, whatever OfflineCache currently holds as clickItem is returned,
            // which may be null.
            item = OfflineCache.getInstance().clickItem
        }

        return item
    }

    suspend fun delete(activity: Activity, list: List<VideoInfo>) {
        //取出 resourceId
        val resourceList = ArrayList<String>()
        // Any exception is printed and passed on to the caller.
        try {
            list.forEach { videoInfo ->
                resourceList.add(videoInfo.resourceId)
            }
            // Tasks are removed by resource ID only, in the order of the given list.
            GuardVideoInfoDispatcher.getInstance().removeTasks(activity, resourceList)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }


    /**
     * 网络请求课程列表
     */
    fun getLessonListNet(
            courseId: String,
            success: Net.SuccessListener<Coursecachelist>,
            fail: Net.ErrorListener) {
        val input = Coursecachelist.Input.buildInput(courseId)
        // The result arrives through the listeners and is not cached by this repository.
        AdRequester.request(BelvoZoManager.getApplication(), input, success, fail)
    }


    /**
     * 获取播放地址
     */
    suspend fun getOfflineUrl(info: VideoInfo): String? {
        var res: String? = null
        withContext(defaultDispatcher) {
            var videoCacheModels: List<VideoCacheModel>? = null
            try {
                // A failure in the query is ignored and leaves the list null, so the lookup is
                // then logged as a failed resource lookup.
                videoCacheModels = DownloadDbHelper.queryCacheModels(info.resourceId)
                if (videoCacheModels != null) {
                    PlaybackStats.logScreen("offline：找到了数据" + videoCacheModels[0])
                }
            } catch (e: Exception) {

            }
            // Only the first cache model for the resource is used.
            val cacheModel = if (videoCacheModels != null && !videoCacheModels.isEmpty())
                CachedVideo.from(videoCacheModels[0])
            else
                null
            if (cacheModel != null) {
                val url = VideoDecryptor.decrypt(cacheModel)
                // An empty decrypted URL counts as failure: it is logged and null is returned.
                if (!TextUtils.isEmpty(url)) {
                    res = url
                } else {
                    ZipLoggers.zipLogger.e("getOfflineUrl", "视频文件解密保存失败,请删除任务后重新缓存")
                }
            } else {
                ZipLoggers.zipLogger.e("getOfflineUrl", "资源查找失败，请删除任务后重新缓存")
            }
        }
        return res
    }


    companion object {
        /**
         * The synchronized lazy creates one shared repository on first access, so every caller
         * that goes through instance shares the same mutex and dispatcher.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OfflineRepository() }
    }
}
