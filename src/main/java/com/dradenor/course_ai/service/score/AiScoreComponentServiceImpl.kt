/*
 * Creates a score plugin seeded with the course score from the cached live-room signal info for
 * this course and lesson, then a parser that feeds it and is registered as the plugin's receiver.
 * getScore and updateScore delegate to the plugin; onDestroy unregisters the parser and drops the
 * plugin, after which reads give 0 and updates are ignored.
 */
package com.dradenor.course_ai.service.score

import androidx.lifecycle.LifecycleOwner
import app.torvemex.cache.LiveRoomSignalInfo
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator
import component.ComponentHost

@ActivityNavigator(name = "学分")
class AiScoreComponentServiceImpl(
     componentHost: ComponentHost,
    private val courseId: Long,
    private val lessonId: Long
) : AbsComponentService(componentHost),
    IScoreComponentService {
    private var parser: AiScoreParser? = null
    private var plugin: AiScorePlugin? = null

    init {
        init()
    }

    private fun init() {
        // The host context must be a LiveBaseActivity, or this cast throws during construction.
        plugin = AiScorePlugin(controllerProvider.context as LiveBaseActivity, LiveRoomSignalInfo.getInfo(courseId, lessonId).stuInfo.courseScore)
        parser = AiScoreParser(plugin)
        plugin?.registerReceiver(parser)
    }

    override fun getScore(): Int {
        return plugin?.getUserScore() ?: 0
    }
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (plugin != null && parser != null) {
            plugin?.unRegisterReceiver(parser)
        }
        plugin = null
    }

    override fun updateScore(uid: Long, score: Int, totalScore: Int) {
        plugin?.updateUserScore(uid, score, totalScore)
    }
}
