package com.dradenor.course_ai.download.task

import com.dradenor.yike.mvp.resourcedown.mix.EntryTask

/** What LiveAiTaskManager reports of its entry tasks. */
interface TaskManagerCallback {
    fun onAllTaskDone(taskList: ArrayList<EntryTask>)
    fun onStart(task: EntryTask?)
    fun onSuccess(task: EntryTask?)
    fun onFail(task: EntryTask?, reason: String?)
}
