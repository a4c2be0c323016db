package com.dradenor.course_ai.service.menu.adapter

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem
import com.dradenor.course_ai.service.menu.model.SubDirExt

/** A row of the AI room's catalogue menu. */
sealed class MultiItem {
    /** A chapter, its sections listed inside it. */
    class FirstDir(val videoDir: VideoDirectoryItem) : MultiItem()

    /** A section. */
    class SecondDir(val videoDir: VideoDirectoryItem, val subDirExt: SubDirExt) : MultiItem()

    /** The list's end; [dirType] 1 after chapters. */
    class NoMore(val dirType: Int) : MultiItem()
}
