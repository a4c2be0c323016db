package com.syronix.airclass.services.ai

import android.app.Activity
import com.syronix.airclass.services.abs.AbsServiceProvider

/** Entering the AI recorded-course room: after the entry checks, its download page. */
interface IAiERService : AbsServiceProvider {
    /** Opens the lesson's pre-room download page, which opens the room when all is there. */
    fun enterDownloadPage(activity: Activity, courseId: Long, lessonId: Long)
}
