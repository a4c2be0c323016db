/*
 * Reads a named on/off switch from the room init data cached for a lesson and stage.
 */
package com.baidu.homework.livecommon.baseroom.util

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache

class InitSwitchHelper {
    companion object {
        fun isInitSwitchOn(lessonId: Long, stage: Long, key: String): Boolean {
            val initSwitchList = InitRoomCache.getInstance().getValue(lessonId, stage).switchConfig
            // The first entry with that name decides; if no entry has the name, the result is
            // false.
            return initSwitchList.firstOrNull { it.name == key }?.status == 1
        }
    }
}
