package com.dradenor.yike.mvp.resourcedown.mix

import app.download.model2.TaskInfo
import downloaderror.DownloadStatus

/**
 * One step run while entering a room, beside the resource download: it waits until it is
 * executable (given at once, or set when the download it needs has arrived), then runs and
 * reports its start, success or failure to its listener.
 */
abstract class EntryTask(@Volatile var isExecutable: Boolean) {
    @Volatile
    var isTaskRunning = false
        private set

    @Volatile
    var isTaskSuccess = false
        private set

    private var taskListener: TaskListener? = null

    fun setTaskListener(listener: TaskListener?) {
        taskListener = listener
    }

    abstract fun executeTask()

    abstract fun cleanTask()

    /** Each download event; a task waiting for files marks itself executable here. */
    abstract fun notifyDownloadStatus(status: DownloadStatus?, task: TaskInfo?)

    protected fun taskStart() {
        isTaskRunning = true
        taskListener?.onStart(this)
    }

    protected fun taskSuccess() {
        isTaskRunning = false
        isTaskSuccess = true
        taskListener?.onSuccess(this)
    }

    protected fun taskError(failMsg: String) {
        isTaskRunning = false
        taskListener?.onFail(this, failMsg)
    }

    interface TaskListener {
        fun onStart(task: EntryTask?)
        fun onSuccess(task: EntryTask?)
        fun onFail(task: EntryTask, failMsg: String)
    }
}
