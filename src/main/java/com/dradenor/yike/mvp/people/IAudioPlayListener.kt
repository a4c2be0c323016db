package com.dradenor.yike.mvp.people

/** Events of the stream audio player ([IAudioSpeakService]). */
interface IAudioPlayListener {
    fun startPlayAppendPeopleCall()
    fun endPlayAppendPeopleCall()
    fun endPlayErrorCall()
    fun endPlayPeopleCall()
}
