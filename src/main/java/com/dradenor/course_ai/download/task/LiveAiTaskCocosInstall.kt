/*
 * Builds an install step that waits until every Lbp bundle and CPK resource type of the lesson has
 * been unzipped, then runs the cocos install through AiExtractMethodHelper. The constructor
 * collects the types to wait for. notifyDownloadStatus records each unzipped type and sets
 * isExecutable once all awaited types are present. executeTask reports start, then success or
 * error from the install callback, and cleanTask drops the activity reference and both sets.
 */
package com.dradenor.course_ai.download.task

import downloaderror.DownloadStatus
import app.download.model2.TaskInfo
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.dradenor.course_ai.container.AiExtractMethodHelper
import com.dradenor.course_ai.download.util.LiveAiDownloadDataUtil
import com.dradenor.yike.mvp.resourcedown.core.download.ResourcesType
import com.dradenor.yike.mvp.resourcedown.mix.EntryTask
import livelog.LiveLogDownload
import java.lang.ref.WeakReference
import java.util.HashSet

/**
 * 执行cocos安装任务
 */
class LiveAiTaskCocosInstall(
    val courseId: Long,
    val lessonId: Long,
    private val activityRef: WeakReference<LiveBaseActivity>
) :
    EntryTask(false) {

    /**
     * 需要等待下载解压完成的lbp资源type
     */
    private val focusTypeSet by lazy {
        HashSet<Int>()
    }

    /**
     * 已经下载并解压完成的资源type
     */
    private val downTypeSet by lazy {
        HashSet<Int>()
    }

    init {
        // Source types 82 and 86 are skipped even when they are bundle or CPK resources; a type
        // that is both is stored only once because the set ignores duplicates.
        LiveAiDownloadDataUtil.getAllOriginalDataList(courseId, lessonId).forEach { item ->
            if (item.sourceType != 82
                && item.sourceType != 86
            ) {
                if (ResourcesType.isLbpBundleResource(
                        item.sourceType
                    )
                ) {
                    focusTypeSet.add(item.sourceType)
                }
                if (ResourcesType.isLbpCPKResource(
                        item.sourceType
                    )
                ) {
                    focusTypeSet.add(item.sourceType)
                }
            }
        }
    }

    override fun executeTask() {
        LiveLogDownload.Logger.log("AiTaskManager 开始执行cocos安装任务")
        taskStart()
        AiExtractMethodHelper.doCocosInstall(
            activityRef.get(),
            courseId,
            lessonId,
            object : AiExtractMethodHelper.CocosInstallCallback {
                override fun onError() {
                    taskError("cocos 初始化失败")
                }

                override fun onSuccess() {
                    taskSuccess()
                }

            })
    }

    override fun cleanTask() {
        // After clearing, a later executeTask passes a null activity to doCocosInstall.
        activityRef.clear()
        focusTypeSet.clear()
        downTypeSet.clear()
    }

    /**
     * 通知下载任务执行
     * 执行cocos安装任务， cocos安装的条件隐藏的比较深，需要判断当前下载解压状态，手动标记当前下载完的类型
     */
    override fun notifyDownloadStatus(status: DownloadStatus?, task: TaskInfo?) {
        // Once isExecutable is true, later unzip results are ignored, so downTypeSet stops
        // growing.
        if (status == DownloadStatus.UnzipSuccess && !isExecutable) {
            downTypeSet.add(task!!.fileType)

            // The task becomes executable only when each focus type appears in downTypeSet. For
            // example, with focus types {3, 5}, unzipping 3 leaves it false and unzipping 5 then
            // makes it true. With an empty focus set, the first unzip success is enough.
            var allDown = true
            for (focusType in focusTypeSet) {
                var flag = false
                for (downType in downTypeSet) {
                    if (focusType == downType) {
                        flag = true
                        break
                    }
                }
                if (!flag) {
                    allDown = false
                    break
                }
            }
            if (allDown) {
                isExecutable = true
            }

            LiveLogDownload.Logger.log("AiTaskManager 开始执行cocos安装任务 notifyDownloadStatus, type = ${task.fileType}, isExecutable = $isExecutable")
        }
    }
}
