package app.torvemex.cache

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache

/**
 * The AI room's data as entering the room fetched it, per course and lesson.
 */
object LiveRoomSignalInfo {
    /** The cache the AI room's data is kept in (AiRoomConstructor puts it there). */
    @JvmStatic
    val cache: AiRoomInfoCache
        get() = AiRoomInfoCache

    @JvmStatic
    fun get(courseId: Long, lessonId: Long): LiveAiRoomInfo = getInfo(courseId, lessonId)

    /** The lesson's room data; an empty one when none was fetched. */
    @JvmStatic
    fun getInfo(courseId: Long, lessonId: Long): LiveAiRoomInfo = AiRoomInfoCache.getValueForce(courseId, lessonId)

    @JvmStatic
    fun getValueForce(courseId: Long, lessonId: Long): LiveAiRoomInfo = getInfo(courseId, lessonId)

    @JvmStatic
    fun getRoomInfo(courseId: Long, lessonId: Long): LiveAiRoomInfo = getInfo(courseId, lessonId)
}
