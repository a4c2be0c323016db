package com.baidu.homework.livecommon.baseroom.util

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Room data of the AI lessons entered in this run, by the two ids the AI room keys them with.
 */
object AiRoomInfoCache {
    private val values = ConcurrentHashMap<String, LiveAiRoomInfo>()

    private fun key(first: Long, second: Long) = "${first}_$second"

    @JvmStatic
    fun put(first: Long, second: Long, info: LiveAiRoomInfo?) {
        if (info == null) values.remove(key(first, second)) else values[key(first, second)] = info
    }

    @JvmStatic
    fun getValue(first: Long, second: Long): LiveAiRoomInfo? = values[key(first, second)]

    /** The stored data, or an empty one (no switches) when none was stored. */
    @JvmStatic
    fun getValueForce(first: Long, second: Long): LiveAiRoomInfo = values[key(first, second)] ?: LiveAiRoomInfo()

    @JvmStatic
    fun has(first: Long, second: Long): Boolean = values.containsKey(key(first, second))

    @JvmStatic
    fun remove(first: Long, second: Long) {
        values.remove(key(first, second))
    }
}
