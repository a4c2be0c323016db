package com.dradenor.yike.mvp.people

import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.zms.avsource.ZmsAudioPlayer
import com.dradenor.zms.callback.IAudioPlayerStatusCallback
import com.dradenor.zms.constants.ZmsEngineConfig
import com.dradenor.zms.engine_stream.ZmsEngine
import component.ComponentHost
import engine.EngineManager
import logging.Logger

/**
 * Plays the AI's audio stream (16 kHz mono) through a ZmsAudioPlayer of the room's engine and
 * tells the caller's listener when a piece starts, when the stream has been played, and errors.
 */
class AudioSpeakService(controllerProvider: ComponentHost) :
    AbsComponentService(controllerProvider), IAudioSpeakService {

    private var audioPlayer: ZmsAudioPlayer? = null
    private var audioListener: IAudioPlayListener? = null
    /** The engine this service started because no room stream held one (the mixed room runs none). */
    private var ownEngine: ZmsEngine? = null
    var L = Logger("TxPeopleSpeak", true)
    val TAG = "AudioSpeak"

    private val statusCallback = IAudioPlayerStatusCallback { status ->
        val listener = audioListener ?: return@IAudioPlayerStatusCallback
        when (status) {
            ZmsAudioPlayer.STATUS_PLAYING -> listener.startPlayAppendPeopleCall()
            ZmsAudioPlayer.STATUS_COMPLETED -> {
                listener.endPlayAppendPeopleCall()
                listener.endPlayPeopleCall()
            }
            ZmsAudioPlayer.STATUS_ERROR -> {
                L.d(TAG, "播放器状态: 播放错误")
                listener.endPlayErrorCall()
            }
        }
    }

    /**
     * Takes a new player from the room's engine (an earlier one is released first); with no engine
     * held, it starts its own, as AudioPlayerZms does, and holds it in EngineManager until destroyed.
     */
    override fun initPlayAudio(audioListener: IAudioPlayListener) {
        releasePlayAudioSpeak()
        this.audioListener = audioListener
        val manager = EngineManager.getInstance()
        if (manager.engine == null) {
            ownEngine = ZmsEngine().also {
                it.initEngine("", "", ZmsEngineConfig())
                manager.engine = it
            }
        }
        audioPlayer = manager.engine?.createAudioPlayer()
        audioPlayer?.startPlayer(1, 16000, statusCallback)
    }

    /** Starts the player already taken again, with a new listener (after a stop). */
    override fun initPlayAudioNoEngin(audioListener: IAudioPlayListener) {
        this.audioListener = audioListener
        audioPlayer?.startPlayer(1, 16000, statusCallback)
    }

    override fun appendPlayData(audioData: ByteArray, isFinal: Boolean) {
        audioPlayer?.appendAudioData(audioData, audioData.size, isFinal)
    }

    override fun pausePlayerAudio() {
        audioPlayer?.pause()
    }

    override fun resumePlayerAudio() {
        audioPlayer?.resume()
    }

    override fun stopPlayerAudio() {
        audioPlayer?.stop()
    }

    override fun releasePlayAudioSpeak() {
        audioPlayer?.let {
            it.stop()
            EngineManager.getInstance().engine?.releaseAudioPlayer(it)
        }
        audioPlayer = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        releasePlayAudioSpeak()
        audioListener = null
        ownEngine?.let {
            if (EngineManager.getInstance().engine === it) {
                EngineManager.getInstance().engine = null
            }
            it.releaseEngine()
        }
        ownEngine = null
    }
}
