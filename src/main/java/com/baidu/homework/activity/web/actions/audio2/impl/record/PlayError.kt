package com.baidu.homework.activity.web.actions.audio2.impl.record

/** Why a playback failed. */
enum class PlayError {
    PLAY_ERROR
}
