/*
 * Connects a decode-only ZmsAudioPlayer to an ITxPeopleSpeakService. initDecoderAudio releases any
 * old player, creates a new one from the engine, looks up the speak service and starts the
 * decoder. Encoded audio goes in through appendDecodeData. Decoded chunks come back through the
 * onData callback and pass through dealDecodeData to the speak service. Speak-service playback
 * events and the player's error status are forwarded to the caller's IAudioPlayDecodeListener.
 * Pause, resume, stop, release and onDestroy all act on the shared player and service fields, so
 * they do nothing until initDecoderAudio has run.
 */
package com.dradenor.yike.mvp.people

import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.zms.avsource.ZmsAudioPlayer
import com.dradenor.zms.callback.IAudioPlayerDataCallback
import com.dradenor.zms.callback.IAudioPlayerStatusCallback
import component.ComponentHost
import service.ServiceLocator
import engine.EngineManager
import logging.Logger

/**
 * Runs as a component service under the given ComponentHost. Every method body here, including the
 * setter and the anonymous callbacks, starts with a PatchProxy.proxy check and returns early when
 * a Robust patch handles the call.
 */
class AudioSpeakDecodeService(controllerProvider: ComponentHost) :
    AbsComponentService(controllerProvider), IAudioSpeakDecodeService {

    /**
     * Only initDecoderAudio assigns a player here, and releaseDecodeAudioSpeak sets it back to
     * null; while it is null, every player call in this class is skipped.
     */
    private var audioPlayerDecode: ZmsAudioPlayer? = null//此播放器只用于接受解码器的数据
    /**
     * Filled by the ServiceLocator lookup in initDecoderAudio and never cleared. It receives
     * decoded audio and interrupt requests, and stays null until that lookup runs.
     */
    private var csPeople: ITxPeopleSpeakService? = null
    var L = Logger("TxPeopleSpeak", true)
        set(value) {
            // When a patch handles this setter, the assignment below is skipped and the field
            // keeps its previous logger.
            if (PatchProxy.proxy(
                    arrayOf<Any?>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    45465,
                    arrayOf<Class<*>>(Logger::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }
    val TAG = "AudioSpeak"

    companion object {

        /**
         * This is the Robust patch hook that every PatchProxy.proxy call in this class reads,
         * including those inside the anonymous callbacks; while no patch is installed, the
         * original bodies run.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }


    /**
     * Routes one decoded chunk from the player callbacks into the speak service; if no service has
     * been looked up yet, the chunk is dropped. The Boolean enters the proxy argument array as a
     * Byte, 1 for true and 0 for false, next to the primitive boolean type in the type list.
     */
    fun dealDecodeData(audioData: ByteArray, isFinal: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(audioData, (if (isFinal) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                45468,
                arrayOf<Class<*>?>(ByteArray::class.java, Boolean::class.javaPrimitiveType),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        csPeople?.appendAudioData(audioData, isFinal)
    }

    /**
     * Starts a fresh decode session. The previous player is stopped and handed back first, before
     * a new one replaces the field. Then the speak service and its listener are wired up before
     * the decoder starts, so decoded output already has a destination.
     */
    override fun initDecoderAudio(audioListener: IAudioPlayDecodeListener) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(audioListener),
                this,
                changeQuickRedirect,
                false,
                45467,
                arrayOf<Class<*>?>(
                    IAudioPlayDecodeListener::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        releaseDecodeAudioSpeak()
        // If the engine is missing, audioPlayerDecode stays null after the release above, so
        // startDecoder below is skipped, but the speak-service listener is still set.
        val engine = EngineManager.getInstance().getEngine()
        if (engine != null) {
            audioPlayerDecode = engine.createAudioPlayer()
        }
        csPeople =
            ServiceLocator.getInstance().getService(ITxPeopleSpeakService::class.java)
        // Each speak-service event maps one to one onto the caller's listener: start of appended
        // playback, end of appended playback and end of the whole playback.
        csPeople?.setTxPeopleListener(object : ITxPeoplePlayListener {
            override fun startPlayAppendTxPeopleCall() {
                if (PatchProxy.proxy(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        45477,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                audioListener.startDecodeAppendPeopleCall()
            }

            override fun endPlayAppendTxPeopleCall() {
                if (PatchProxy.proxy(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        45478,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                audioListener.endDecodeAppendPeopleCall()
            }

            override fun endPlayTxPeopleCall() {
                if (PatchProxy.proxy(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        45476,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                audioListener.endDecodePeopleCall()
            }

        })
        // Decoded output flows back through onData. Chunks whose data is null are dropped, and the
        // finished flag is passed on so the speak service is told which chunk is the last.
        audioPlayerDecode?.startDecoder(1, 16000, object : IAudioPlayerDataCallback {
            override fun onData(data: ByteArray?, size: Int, isFinished: Boolean) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(data, size, (if (isFinished) 1 else 0).toByte()),
                        this,
                        changeQuickRedirect,
                        false,
                        45479,
                        arrayOf<Class<*>>(
                            ByteArray::class.java,
                            Integer.TYPE,
                            java.lang.Boolean.TYPE
                        ),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                if (data != null) {
                    dealDecodeData(data, isFinished)
                }
            }

        }, object : IAudioPlayerStatusCallback {
            // Only status 2 leads to an action; every other status value is ignored here.
            override fun onAudioPlayerStatusChanged(newStatus: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(newStatus),
                        this,
                        changeQuickRedirect,
                        false,
                        45480,
                        arrayOf<Class<*>>(Integer.TYPE),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                // 状态 2: 播放错误
                if (newStatus == 2) {
                    L.d(TAG, "播放器状态: 播放错误");
                    audioListener.endDecodeErrorCall()
                }
            }

        });
    }

    /**
     * Rebinds the listener and decoder callbacks without releasing, creating or looking anything
     * up, and reuses whatever player and speak service are in the fields. Before initDecoderAudio
     * has run, both calls are skipped; after a release, only the listener is set.
     */
    override fun initDecoderAudioNoZms(audioListener: IAudioPlayDecodeListener) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(audioListener),
                this,
                changeQuickRedirect,
                false,
                45466,
                arrayOf<Class<*>>(
                    IAudioPlayDecodeListener::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Forwards the same three events to the caller's listener as initDecoderAudio does, with
        // its own patch hooks.
        csPeople?.setTxPeopleListener(object : ITxPeoplePlayListener {
            override fun startPlayAppendTxPeopleCall() {
                if (PatchProxy.proxy(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        45482,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                audioListener.startDecodeAppendPeopleCall()
            }

            override fun endPlayAppendTxPeopleCall() {
                if (PatchProxy.proxy(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        45483,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                audioListener.endDecodeAppendPeopleCall()
            }

            override fun endPlayTxPeopleCall() {
                if (PatchProxy.proxy(
                        arrayOfNulls(0),
                        this,
                        changeQuickRedirect,
                        false,
                        45481,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                audioListener.endDecodePeopleCall()
            }

        })
        // Routes output the same way as in initDecoderAudio: non-null decoded chunks go to
        // dealDecodeData, and status 2 ends in endDecodeErrorCall.
        audioPlayerDecode?.startDecoder(1, 16000, object : IAudioPlayerDataCallback {
            override fun onData(data: ByteArray?, size: Int, isFinished: Boolean) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(data, size, (if (isFinished) 1 else 0).toByte()),
                        this,
                        changeQuickRedirect,
                        false,
                        45484,
                        arrayOf<Class<*>>(
                            ByteArray::class.java,
                            Integer.TYPE,
                            java.lang.Boolean.TYPE
                        ),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                if (data != null) {
                    dealDecodeData(data, isFinished)
                }
            }

        }, object : IAudioPlayerStatusCallback {
            override fun onAudioPlayerStatusChanged(status: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(status),
                        this,
                        changeQuickRedirect,
                        false,
                        45485,
                        arrayOf<Class<*>>(Integer.TYPE),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                // 状态 2: 播放错误
                if (status == 2) {
                    L.d(TAG, "播放器状态: 播放错误");
                    audioListener.endDecodeErrorCall()
                }
            }

        });
    }


    /**
     * The base class is notified first, then the player is stopped and returned to the engine; the
     * speak-service reference is kept.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (PatchProxy.proxy(
                arrayOf<Any>(owner),
                this,
                changeQuickRedirect,
                false,
                45475,
                arrayOf<Class<*>>(
                    LifecycleOwner::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onDestroy(owner)
        releaseDecodeAudioSpeak()
    }

    /**
     * Pauses only the decode player and does not touch csPeople; with no player, nothing happens.
     */
    override fun pauseDecodeAudio() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                45470,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        audioPlayerDecode?.pause()


    }

    /**
     * Calling this again once the player is gone does nothing, because the let block only runs
     * while a player exists.
     */
    override fun releaseDecodeAudioSpeak() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                45474,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        audioPlayerDecode?.let {
            if (audioPlayerDecode != null) {
                audioPlayerDecode!!.stop()
            }
            // If the engine is gone, the player is only stopped, not handed back, but the field is
            // still cleared, so a later initDecoderAudio starts with no player.
            EngineManager.getInstance().getEngine()?.releaseAudioPlayer(audioPlayerDecode)

            audioPlayerDecode = null

        }
    }

    /**
     * Resumes a player paused by pauseDecodeAudio; does nothing when there is no player.
     */
    override fun resumeDecodeAudio() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                45472,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        audioPlayerDecode?.resume()

    }

    /**
     * Stops the player but, unlike releaseDecodeAudioSpeak, keeps it in the field, so
     * releaseDecodeAudioSpeak or onDestroy still returns it to the engine later.
     */
    override fun stopDecodeAudio() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                45471,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        audioPlayerDecode?.stop()
    }

    /**
     * Interrupts the speak service's playback only; the decode player is not touched here.
     */
    override fun stopTxPeoplePlay() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                45473,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        csPeople?.peopleInterrupt()
    }

    /**
     * Feeds encoded input to the decoder, using the whole array's length as the size; isEnd marks
     * the last chunk. For example, a 640-byte array is appended with size 640. Before
     * initDecoderAudio or after a release, the data is dropped.
     */
    override fun appendDecodeData(audioData: ByteArray, isEnd: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(audioData, (if (isEnd) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                45469,
                arrayOf<Class<*>?>(ByteArray::class.java, Boolean::class.javaPrimitiveType),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        audioPlayerDecode?.appendAudioData(audioData, audioData.size, isEnd);

    }


}
