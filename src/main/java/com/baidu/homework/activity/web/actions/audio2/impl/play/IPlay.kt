package com.baidu.homework.activity.web.actions.audio2.impl.play

import java.io.File

/** Playback of recordings, online audio and app sounds. */
interface IPlay {
    /** Plays the recording with this local record id. */
    fun playVoice(localRecordId: String)

    /** Plays an online address; [isStream] for live streams. */
    fun playVoice(isStream: Boolean, url: String)

    fun playVoice(localRecordIdFile: File)

    /** Plays a raw resource of the app. */
    fun playRawVoice(soundId: Int)

    fun stopVoice()

    fun release()

    /** Length of the audio in whole seconds; 0 when it can't be read. */
    fun getVoiceDuration(path: String): Int

    fun addPlayCallback(playCallback: IPlayCallback)

    fun removePlayCallback(playCallback: IPlayCallback)

    fun setPlayCallback(playCallback: IPlayCallback)
}
