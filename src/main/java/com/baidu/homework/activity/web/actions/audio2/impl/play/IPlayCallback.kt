package com.baidu.homework.activity.web.actions.audio2.impl.play

import com.baidu.homework.activity.web.actions.audio2.impl.record.PlayError

/** Events of a playback; [url] names what plays. */
interface IPlayCallback {
    fun onPlayStart(url: String?)

    fun onPlayStop(url: String?)

    fun onPlayComplete(url: String?)

    fun onPlayError(error: PlayError?)
}
