package com.dradenor.course_ai.player.data

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.dradenor.course_ai.signal.rust.AISeekPointItem

/**
 * An interaction point of the AI video: its second and millisecond time, its catalogue name, its
 * interaction id, and whether it is still locked (the player marks it on the seek bar).
 */
data class AiInteractItem(
    val second: Long,
    val time: Long,
    val name: String,
    val interactId: Long,
    val isLocked: Boolean
) {
    companion object {
        @JvmStatic
        fun getFromRust(item: AISeekPointItem): AiInteractItem = AiInteractItem(
            item.time / 1000, item.time, item.name, item.interactId,
            item.isUnLocked == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE
        )
    }
}
