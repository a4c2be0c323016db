package com.dradenor.yike.mvp.people

/** Events of the decoder that feeds the digital human ([IAudioSpeakDecodeService]). */
interface IAudioPlayDecodeListener {
    fun startDecodeAppendPeopleCall()
    fun endDecodeAppendPeopleCall()
    fun endDecodeErrorCall()
    fun endDecodePeopleCall()
}
