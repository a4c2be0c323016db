package com.dradenor.yike.mvp.people

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter

/** Plays the AI's audio stream (no digital human) through a ZMS audio player. */
interface IAudioSpeakService : ChatRoomPresenter {
    fun initPlayAudio(audioListener: IAudioPlayListener)
    fun initPlayAudioNoEngin(audioListener: IAudioPlayListener)
    fun appendPlayData(audioData: ByteArray, isFinal: Boolean)
    fun pausePlayerAudio()
    fun resumePlayerAudio()
    fun stopPlayerAudio()
    fun releasePlayAudioSpeak()
}
