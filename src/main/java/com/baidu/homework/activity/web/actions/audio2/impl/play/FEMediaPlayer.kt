package com.baidu.homework.activity.web.actions.audio2.impl.play

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.baidu.homework.activity.web.actions.audio2.impl.record.PlayError
import com.dradenor.privacy.ContextHolder

/**
 * The one media player of page audio: a new playback stops the previous one. Completion and
 * errors go to the subject given with the playback.
 */
class FEMediaPlayer private constructor() {

    private var player: MediaPlayer? = null
    private var playUrl: String? = null

    companion object {
        private val INSTANCE = FEMediaPlayer()

        @JvmStatic
        fun getInstance(): FEMediaPlayer = INSTANCE
    }

    /** Plays a file path or an online address ([isStream]: prepared asynchronously). */
    @Synchronized
    fun startPlay(isStream: Boolean, url: String, subject: PlayCallbackSubject?) {
        releasePlayer()
        val mp = MediaPlayer()
        player = mp
        playUrl = url
        mp.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        listen(mp, url, subject)
        mp.setDataSource(url)
        if (isStream) {
            mp.setOnPreparedListener { it.start() }
            mp.prepareAsync()
        } else {
            mp.prepare()
            mp.start()
        }
    }

    /** Plays a raw resource of the app. */
    @Synchronized
    fun startPlay(rawId: Int, subject: PlayCallbackSubject?) {
        releasePlayer()
        val mp = MediaPlayer.create(ContextHolder.getAppContext(), rawId)
            ?: throw IllegalArgumentException("raw sound $rawId can't be played")
        player = mp
        playUrl = rawId.toString()
        listen(mp, playUrl, subject)
        mp.start()
    }

    private fun listen(mp: MediaPlayer, url: String?, subject: PlayCallbackSubject?) {
        mp.setOnCompletionListener { subject?.notifyOnPlayComplete(url) }
        mp.setOnErrorListener { _, _, _ ->
            subject?.notifyOnPlayError(PlayError.PLAY_ERROR)
            true
        }
    }

    /** What plays (or played last); null before any playback. */
    fun getPlayUrl(): String? = playUrl

    @Synchronized
    fun pausePlay() {
        val mp = player ?: return
        try {
            if (mp.isPlaying) mp.pause()
        } catch (e: IllegalStateException) {
            // not started yet
        }
    }

    @Synchronized
    fun releasePlayer() {
        player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
        player = null
    }
}
