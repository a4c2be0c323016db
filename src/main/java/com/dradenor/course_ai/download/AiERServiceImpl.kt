package com.dradenor.course_ai.download

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.homework.download.LiveCoursewareDownloadActivity
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache
import com.baidu.homework.livecommon.util.ActivityUtils
import com.dradenor.course_ai.room.AiLiveRoomActivity
import com.syronix.airclass.services.ai.IAiERService
import logging.Logger

/**
 * Entering the AI recorded-course room after its entry checks: the lesson's pre-room download
 * page, with the lesson's download list when the room data gave one, which opens the room once the
 * files are there.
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
        val downList = RoomDownCache.getInstance().getValue(lessonId, courseId)
        val room = AiLiveRoomActivity.createIntent(activity, courseId, lessonId, null)
        activity.startActivity(
            LiveCoursewareDownloadActivity.createIntent(activity, courseId, lessonId, downList, room)
        )
    }
}
