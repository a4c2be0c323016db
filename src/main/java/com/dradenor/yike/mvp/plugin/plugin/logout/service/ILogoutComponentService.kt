package com.dradenor.yike.mvp.plugin.plugin.logout.service

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter

/** The room's leave flow: shows the dialog that asks the student whether to leave the room. */
interface ILogoutComponentService : ChatRoomPresenter {
    fun showLogoutView()
}
