package com.dradenor.yike.mvp.people

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter

/** Decodes the AI's audio stream and feeds it to the digital human ([ITxPeopleSpeakService]). */
interface IAudioSpeakDecodeService : ChatRoomPresenter {
    fun initDecoderAudio(audioListener: IAudioPlayDecodeListener)
    fun initDecoderAudioNoZms(audioListener: IAudioPlayDecodeListener)
    fun pauseDecodeAudio()
    fun releaseDecodeAudioSpeak()
    fun resumeDecodeAudio()
    fun stopDecodeAudio()
    fun stopTxPeoplePlay()
    fun appendDecodeData(audioData: ByteArray, isEnd: Boolean)
}
