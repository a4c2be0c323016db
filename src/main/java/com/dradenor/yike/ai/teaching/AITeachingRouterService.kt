package com.dradenor.yike.ai.teaching

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.router.service.RouterService

/**
 * The AI tutor's route ("/ai_teaching/room?courseId=&lessonId=&isClose="): enters the lesson's
 * AI tutor from the screen the link was opened on.
 */
@Route(path = AITeachingUtil.AI_TEACHING_SERVICE)
class AITeachingRouterService : RouterService {

    override fun init(context: Context?) {
    }

    override fun executeService(activity: Activity, uri: Uri) {
        val courseId = uri.getQueryParameter("courseId")?.toLongOrNull() ?: 0L
        val lessonId = uri.getQueryParameter("lessonId")?.toLongOrNull() ?: 0L
        val isClose = uri.getQueryParameter("isClose")?.toIntOrNull() ?: 0
        if (activity is ZybBaseActivity) {
            AITeachingUtil.enterAITeaching(activity, courseId, lessonId, isClose)
        } else {
            AITeachingUtil.l.e("route", "not a ZybBaseActivity: $activity")
        }
    }
}
