package com.dradenor.course_ai.player.interfacePlayer

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter

/** The AI room's player area: the video's view, the gesture layer over it, the sound check. */
interface IAiRoomPlayerServiceImpl : ChatRoomPresenter {
    fun addGestureView()

    fun addVideoPlayView()

    fun checkSoundLevel()
}
