package com.dradenor.yike.mvp.container.base.action

import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter

/**
 * Listens to the student's voice on the room's mic while a page recognizes it: the recognition
 * follows the mic's level.
 */
class RecognitionStartListener : MvpVideoPlayerPresenter.AudioListener {
    var volume = 0
        private set

    override fun onAudioVolume(volume: Int) {
        this.volume = volume
    }
}
