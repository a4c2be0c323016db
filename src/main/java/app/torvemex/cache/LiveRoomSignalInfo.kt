package app.torvemex.cache

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache

/**
 * The AI room's data as entering the room fetched it, per course and lesson.
 */
object LiveRoomSignalInfo {
    /** The lesson's room data; an empty one when none was fetched. */
    @JvmStatic
    fun getInfo(courseId: Long, lessonId: Long): LiveAiRoomInfo = AiRoomInfoCache.getValueForce(courseId, lessonId)
}
