package com.baidu.homework.livecommon.baseroom.util

import com.baidu.homework.livecommon.baseroom.util.AiRoomInfoCache
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo

class AiRoomSwitchHelper {

    /** True when the lesson is an AI room (its room data was stored). */
    fun isAiRoom(classId: Long, lessonId: Long): Boolean = AiRoomInfoCache.has(classId, lessonId)

    /** Lesson kinds of the AI room. */
    object LessonRoomUtil {
        /** An AI room whose speech-permission switch is on: only the microphone is needed. */
        @JvmStatic
        fun isAiSpeechLesson(courseId: Long, lessonId: Long): Boolean =
            AiRoomInfoCache.has(courseId, lessonId) && isSpeechPermissionOn(courseId, lessonId)

        /** Whether the lesson is an AI speech lesson (its speech events are reported). */
        @JvmStatic
        fun isEnabled(courseId: Long, lessonId: Long): Boolean = isAiSpeechLesson(courseId, lessonId)
    }

    companion object {
        @JvmField
        val instance = AiRoomSwitchHelper()

        // A switch counts as on only when its config exists and its status is 1
        fun isSwitchOn(lessonId: Long, stage: Long, key: String): Boolean {
            val roomSwitchList =
                AiRoomInfoCache.getValueForce(lessonId, stage).switchConfig
            // If several entries share the key, only the first one counts.
            val switchConfig = roomSwitchList.firstOrNull { it.name == key }
            return switchConfig?.status == 1
        }

        fun isSpeechControllerBarOn(lessonId: Long, stage: Long): Boolean =
            isSwitchOn(lessonId, stage, "speechControllerBar")

        fun isLlmSwitchOn(lessonId: Long, stage: Long): Boolean = isSwitchOn(lessonId, stage, "llmSwitch")

        fun isSpeechPermissionOn(lessonId: Long, stage: Long): Boolean =
            isSwitchOn(lessonId, stage, "speechPermission")

        fun getSpeechReportConfig(lessonId: Long, stage: Long): LiveAiRoomInfo.RoomSwitchConfig? {
            val roomSwitchList =
                AiRoomInfoCache.getValueForce(lessonId, stage).switchConfig
            // Returns the config whatever its status; null when no entry has that name, so callers
            // must check both.
            return roomSwitchList.firstOrNull { "speechReport".equals(it.name) }
        }
    }
}
