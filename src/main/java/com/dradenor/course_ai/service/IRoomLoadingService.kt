package com.dradenor.course_ai.service

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter

/**
 * The AI room's loading cover. [showStatus] type 0 is the video's own loading (until its first
 * frame), type 1 the page's (aiLoading); status 1 shows the cover, 0 hides it.
 */
interface IRoomLoadingService : ChatRoomPresenter {
    fun showStatus(type: Int, status: Int)
}
