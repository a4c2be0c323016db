/*
 * Wraps one looping MediaPlayer on the music stream. The expected order is create, an optional
 * setSurface, load, which prepares synchronously, then play, and finally release.
 */
package com.baidu.homework.guide

import android.media.AudioManager
import android.media.MediaPlayer
import android.view.Surface

class AudioPlayer {

    private var player: MediaPlayer? = null

    fun create() {
        player = MediaPlayer()
        player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player?.isLooping = true
    }

    fun setSurface(surface: Surface) {
        player?.setSurface(surface)
    }

    fun load(path: String) {
        try {
            player?.setDataSource(path)
            player?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun play() {
        player?.start()
    }

    fun release() {
        try {
            player?.release()
            // Clearing the reference makes later calls do nothing instead of touching a released
            // player.
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
