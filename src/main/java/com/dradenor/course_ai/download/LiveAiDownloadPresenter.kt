/*
 * Prepares an AI lesson before class. While the inherited download presenter fetches resources, it
 * runs a signal-init task and a cocos-install task through LiveAiTaskManager. It reports each
 * task's start, success and failure to ClassroomStepTimer. Two flags track the two halves, and
 * callBack gets true only once both the task set and the download have finished, fired by
 * whichever of them completes second. Download status events are forwarded to the task manager,
 * and onDestroy releases it.
 */
package com.dradenor.course_ai.download

import androidx.lifecycle.LifecycleOwner

import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.dradenor.course_ai.download.task.LiveAiTaskCocosInstall
import com.dradenor.course_ai.download.task.LiveAiTaskManager
import com.dradenor.course_ai.download.task.LiveAiTaskSignalInit
import com.dradenor.course_ai.download.task.TaskManagerCallback
import com.dradenor.yike.mvp.resourcedown.mix.EntryTask

import java.lang.ref.WeakReference
import java.util.ArrayList

import app.download.error.DownloadCode
import downloaderror.DownloadStatus

import app.classroom.timing.ClassroomStepTimer

import app.download.model2.TaskInfo

import app.torvemex.StepInfo
import app.torvemex.cache.StepInfoCache
import app.torvemex.constant.StepId

import livelog.LiveLogDownload

import app.callback.ResultCallback

/**
 * courseId and lessonId go to the base presenter and are read back from it. This class only ever
 * passes true to callBack; task failures go to uiManager instead.
 */
class LiveAiDownloadPresenter(
    private val activity: LiveBaseActivity,
    courseId: Long,
    lessonId: Long,
    val callBack: ResultCallback<Boolean>
) : LiveDownloadBasePresenter(activity, courseId, lessonId) {
    /**
     * Set when the base download reports OnComplete; the task callback reads it to decide whether
     * it is the last half to finish.
     */
    private var isDownloadFinish = false
    /**
     * Set when LiveAiTaskManager reports all tasks done; read on OnComplete for the same pairing.
     */
    private var isTaskFinish = false

    init {
        // The tasks start as soon as the presenter is constructed, so they run alongside the
        // resource download rather than after it.
        initTask()
    }

    private fun initTask() {
        // The task gets the activity through a WeakReference, so it does not keep the activity
        // strongly reachable.
        val cocosInstallTask = LiveAiTaskCocosInstall(courseId, lessonId, WeakReference(activity))
        val signalInitTask = LiveAiTaskSignalInit(courseId, lessonId)
        LiveLogDownload.debug("AiTaskManager 执行开始")
        // Signal init is added before cocos install, and the callback is attached before
        // executeAllTask so it is in place when the tasks begin reporting.
        LiveAiTaskManager.addTask(signalInitTask)
            .addTask(cocosInstallTask)
            .addCallback(object : TaskManagerCallback {
                // Example: if OnComplete arrived first, isDownloadFinish is already true here and
                // the callback fires now; otherwise notifyDownloadStatus fires it later.
                override fun onAllTaskDone(taskList: ArrayList<EntryTask>) {
                    LiveLogDownload.info("AiTaskManager initTask全部完成 此时下载是否完成:$isDownloadFinish")
                    isTaskFinish = true
                    if (isDownloadFinish) {
                        callBack.onResult(true)
                    }
                }

                override fun onStart(task: EntryTask?) {
                    LiveLogDownload.debug("AiTaskManager initTask执行开始  ${task?.javaClass?.simpleName}")
                    // Only the two task types created above map to step ids; any other task is
                    // logged but not timed.
                    if (task is LiveAiTaskCocosInstall) {
                        ClassroomStepTimer.onStepStart(
                            StepId.STEP_ID_COCOS,
                            courseId,
                            lessonId
                        )
                    } else if (task is LiveAiTaskSignalInit) {
                        ClassroomStepTimer.onStepStart(
                            StepId.STEP_ID_SIGNAL,
                            courseId,
                            lessonId
                        )
                    }
                }

                override fun onSuccess(task: EntryTask?) {
                    LiveLogDownload.debug("AiTaskManager initTask执行成功  ${task?.javaClass?.simpleName}")
                    if (task is LiveAiTaskCocosInstall) {
                        ClassroomStepTimer.onStepSuccess(
                            StepId.STEP_ID_COCOS,
                            courseId,
                            lessonId
                        )
                    } else if (task is LiveAiTaskSignalInit) {
                        ClassroomStepTimer.onStepSuccess(
                            StepId.STEP_ID_SIGNAL,
                            courseId,
                            lessonId
                        )
                    }
                }

                // Each failure is recorded with its reason and shown through uiManager with a code
                // per task; isTaskFinish is left unchanged here.
                override fun onFail(task: EntryTask?, reason: String?) {
                    LiveLogDownload.debug("AiTaskManager initTask执行失败：$reason  ${task?.javaClass?.simpleName}")
                    //统计数据
                    when (task) {
                        is LiveAiTaskCocosInstall -> {
                            ClassroomStepTimer.onStepFailed(
                                StepId.STEP_ID_COCOS,
                                courseId,
                                lessonId,
                                reason
                            )
                            // If uiManager is null, the failure is only recorded and not shown.
                            uiManager?.onError(DownloadCode.BLOCK_800)
                        }
                        is LiveAiTaskSignalInit -> {
                            ClassroomStepTimer.onStepFailed(
                                StepId.STEP_ID_SIGNAL,
                                courseId,
                                lessonId,
                                reason
                            )
                            uiManager?.onError(DownloadCode.BLOCK_801)
                        }
                    }
                }
            }).executeAllTask()
    }

    override fun notifyDownloadStatus(downloadStatus: DownloadStatus, taskInfo: TaskInfo?) {
        super.notifyDownloadStatus(downloadStatus, taskInfo)
        // isFirst goes from 0 to 1 on a download start; a non-zero value is left as it is, so
        // later starts change nothing.
        if (downloadStatus == DownloadStatus.OnDownStart) {
            val stepInfo =
                StepInfoCache.getValueForce(courseId, lessonId) as StepInfo?
            if (stepInfo != null && stepInfo.isFirst == 0) {
                stepInfo.isFirst = 1
            }
        }
        // Each finished file with a positive totalSize adds its size to the lesson's StepInfo, so
        // the cache accumulates the real downloaded size; zero-size entries are skipped.
        if (downloadStatus == DownloadStatus.OnDownSuccess && taskInfo != null && taskInfo.totalSize > 0) {
            (StepInfoCache.getValueForce(
                courseId,
                lessonId
            ) as StepInfo).addDownloadRealSize(taskInfo.totalSize.toLong())
        }
        if (downloadStatus == DownloadStatus.OnComplete) {
            LiveLogDownload.info("下载全部完成 此时所有任务是否完成:$isTaskFinish")
            isDownloadFinish = true
            if (isTaskFinish) {
                callBack.onResult(true)
                // When the tasks are already done, the callback fires and the method returns, so
                // this OnComplete is not forwarded to LiveAiTaskManager; every other status
                // reaches the forward below.
                return
            }
        }
        LiveAiTaskManager.onDownloadNotification(downloadStatus, taskInfo)
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases the task manager when the lifecycle ends, after the base presenter's own
        // cleanup.
        LiveAiTaskManager.release()
    }
}
