/*
 * Gates a download-pipeline task on local record-signal resources, then initializes the signal
 * directory for a course lesson. At construction it collects the record-signal source types for
 * the course and lesson. Each UnzipSuccess notification adds the unzipped file type until all
 * collected types are present, which marks the task executable. Execution reads the live room id
 * from the step cache, builds the signal file path, and hands both to the signal directory
 * manager. Its callback ends the task with success or error.
 */
package com.dradenor.course_ai.download.task

import downloaderror.DownloadStatus as DownloadState
import app.download.model2.TaskInfo
import app.torvemex.cache.StepInfoCache
import com.baidu.homework.base.Callback2
import com.dradenor.course_ai.download.util.LiveAiDownloadDataUtil
import com.dradenor.course_ai.signal.AISignalDirectoryManager
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig
import com.dradenor.yike.mvp.resourcedown.core.download.ResourcesType
import com.dradenor.yike.mvp.resourcedown.mix.EntryTask
import livelog.LiveLogDownload
import signalutil.SignalIdUtil
import java.util.HashSet

/**
 * AI课本地信令初始化
 */
class LiveAiTaskSignalInit(courseId: Long, lessonId: Long) : EntryTask(false) {
    var courseId: Long = 0L
    var lessonId: Long = 0L

    private var signalFilePath: String? = null

    private val focusTypeSetDelegate = lazy {
        HashSet<Int>()
    }
    private val focusTypeSet: HashSet<Int> by focusTypeSetDelegate


    private val downTypeSetDelegate = lazy {
        HashSet<Int>()
    }
    private val downTypeSet: HashSet<Int> by downTypeSetDelegate


    /**
     * Runs after the property initializers, so the lazy sets already exist when the original data
     * list fills focusTypeSet.
     */
    init {
        this.courseId = courseId
        this.lessonId = lessonId
        val allDownloadList = LiveAiDownloadDataUtil.getAllOriginalDataList(courseId, lessonId)
        allDownloadList.forEach {
            if (ResourcesType.isRecordSignal(it.sourceType)) {
                this.focusTypeSet.add(it.sourceType)
            }
        }
    }



    override fun notifyDownloadStatus(downloadState: DownloadState?, taskInfo: TaskInfo?) {
        // Once executable, later notifications are ignored; on UnzipSuccess taskInfo must be
        // non-null, or the !! throws.
        if (downloadState == DownloadState.UnzipSuccess && !isExecutable) {
            downTypeSet.add(taskInfo!!.fileType)
            // executable only once every signal type of interest has been unzipped
            var allDownloaded = true
            // With focus types {3, 5}, unzipping 3 leaves the task blocked and unzipping 5
            // releases it. An empty focus set makes the first UnzipSuccess release it.
            for (focusType in focusTypeSet) {
                if (!downTypeSet.contains(focusType)) {
                    allDownloaded = false
                    break
                }
            }
            if (allDownloaded) {
                isExecutable = true
            }
            LiveLogDownload.logger.log("AiTaskManager AI课本地信令 notifyDownloadStatus, type = ${taskInfo.fileType}, isExecutable = $isExecutable")
        }
    }

    override fun executeTask() {
        LiveLogDownload.logger.log("AiTaskManager 开始执行 LiveAiTaskSignalInit")
        taskStart()


        val stepInfo = StepInfoCache.getStepInfo(courseId, lessonId)
        val liveRoomId = stepInfo.liveRoomId

        signalFilePath = DownPathConfig.getFullRecordSignalFileAbsolutePath(courseId, lessonId, liveRoomId)

        LiveLogDownload.logger.log("AI课本地信令文件路径:$signalFilePath")

        // The outcome arrives through the callback, not when executeTask returns: a non-null
        // result means success.
        AISignalDirectoryManager.initOutOfRoom(object : Callback2<Any?> {
            override fun callback(o: Any?) {
                LiveLogDownload.logger.log("AiTaskManager AI课本地信令初始化结果:$o")
                if (o != null) {
                    LiveLogDownload.logger.log("AiTaskManager AI课本地信令初始化 成功")

                    taskSuccess()
                } else {
                    taskError("AiTaskManager AI本地信令初始化失败")
                }
            }
        }, courseId, lessonId, liveRoomId, signalFilePath!!, SignalIdUtil.isRustLongConnEnabled())


    }

    override fun cleanTask() {
        // Clearing both sets lets a later run start its type tracking from scratch.
        focusTypeSet.clear()
        downTypeSet.clear()
    }
}
