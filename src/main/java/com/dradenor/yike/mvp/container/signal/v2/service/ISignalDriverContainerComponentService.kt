package com.dradenor.yike.mvp.container.signal.v2.service

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter

/** A room's signal driver: what it set up for the room's signals is torn down by [logout]. */
interface ISignalDriverContainerComponentService : ChatRoomPresenter {
    fun logout()
}
