/*
 * Keeps one shared list of EntryTask steps and drives them from download events.
 * onDownloadNotification forwards each status to every task, then starts any task that is
 * executable, not running and not yet successful. When the download reports OnComplete, unfinished
 * tasks are forced executable and started. Task events come back through taskListener to the
 * single registered callback, and onAllTaskDone fires once per release cycle.
 */
package com.dradenor.course_ai.download.task

import downloaderror.DownloadStatus
import app.download.model2.TaskInfo
import com.dradenor.yike.mvp.resourcedown.mix.EntryTask
import livelog.LiveLogDownload

object LiveAiTaskManager {

    private val taskList by lazy {
        ArrayList<EntryTask>()
    }

    private var callback: TaskManagerCallback? = null

    private var callbackAllTaskDone = false

    /**
     * 添加一个回调函数
     *
     * @param callback 只可以设置一个回调
     */
    fun addCallback(callback: TaskManagerCallback?): LiveAiTaskManager {
        this.callback = callback
        return this
    }

    /**
     * 添加一个任务，已添加过的任务不会重复添加
     */
    fun addTask(task: EntryTask): LiveAiTaskManager {
        // Duplicates are detected with contains, that is, by equals on EntryTask.
        if (!taskList.contains(task)) {
            task.setTaskListener(this.taskListener)
            this.taskList.add(task)
        }
        return this
    }


    private fun isAllTaskFinish(): Boolean {
        for (entryTask in taskList) {
            if (!entryTask.isTaskSuccess) {
                LiveLogDownload.Logger.log("AiTaskManager isAllTaskFinish false $entryTask")
                return false
            }
        }
        LiveLogDownload.Logger.log("AiTaskManager isAllTaskFinish true")
        return true
    }

    fun executeAllTask() {
        for (entryTask in taskList) {
            // The running and success checks keep a task from being started twice when several
            // notifications arrive while it is still working.
            if (!entryTask.isTaskRunning && entryTask.isExecutable && !entryTask.isTaskSuccess) {
                LiveLogDownload.Logger.log("AiTaskManager executeAllTask run $entryTask")
                entryTask.executeTask()
            }
        }
    }

    fun onDownloadNotification(status: DownloadStatus, task: TaskInfo?) {
        if (status != DownloadStatus.OnComplete) {
            for (entryTask in taskList) {
                entryTask.notifyDownloadStatus(status, task)
            }
            executeAllTask()

        } else {
            LiveLogDownload.Logger.log("AiTaskManager 下载完成")
            // If every task has already succeeded, OnComplete only logs.
            if (!isAllTaskFinish()) {
                LiveLogDownload.Logger.log("AiTaskManager 下载完成立即执行所有未执行任务")
                for (entryTask in taskList) {
                    entryTask.isExecutable = true
                }
                executeAllTask()
            }
        }
    }

    fun release() {
        for (entryTask in taskList) {
            entryTask.cleanTask()
        }
        taskList.clear()
        // Resetting the flag lets a new set of tasks report onAllTaskDone again.
        callbackAllTaskDone = false
        callback = null
    }

    private val taskListener = object : EntryTask.TaskListener {
        override fun onStart(task: EntryTask?) {
            callback?.onStart(task)
        }

        override fun onSuccess(task: EntryTask?) {
            callback?.onSuccess(task)
            // The flag makes onAllTaskDone fire only once, even if another success arrives after
            // all tasks are done.
            if (isAllTaskFinish() && !callbackAllTaskDone) {
                callbackAllTaskDone = true
                callback?.onAllTaskDone(taskList)
            }
        }

        override fun onFail(task: EntryTask, failMsg: String) {
            callback?.onFail(task, failMsg)
        }
    }


}
