package com.dradenor.course_ai.download

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.homework.livecommon.util.ActivityUtils
import com.syronix.airclass.services.ai.IAiERService
import logging.Logger

/**
 * Entering the AI recorded-course room after its entry checks: the lesson's pre-room download
 * page (LiveAiDownloadActivity), which opens the room once its files and signal file are there.
 */
@Route(path = "/course_ai/service/enter_room")
class AiERServiceImpl : IAiERService {
    private val log = Logger("AiERService", true)

    override fun init(context: Context?) {
    }

    override fun enterDownloadPage(activity: Activity, courseId: Long, lessonId: Long) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return
        }
        log.i("enterDownloadPage", "courseId=$courseId lessonId=$lessonId")
        activity.startActivity(LiveAiDownloadActivity.createIntent(activity, courseId, lessonId))
    }
}
