/*
 * Declares the room's digital-human service, a ChatRoomPresenter that takes the SDK keys and model
 * paths, is built into a given FrameLayout container, and is fed speech as raw byte chunks or as
 * audio files. It reports playback through an ITxPeoplePlayListener and the first drawn frame
 * through an ITxPeopleFirstFrameListener, and can pause, resume, interrupt or destroy the human.
 */
package com.dradenor.yike.mvp.people

import android.widget.FrameLayout
import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter

/** The room's digital human (Tencent 2D virtual human): set up, shown, fed with audio. */
interface ITxPeopleSpeakService : ChatRoomPresenter {
    fun initConfig(appId: String, secretKey: String, commonModelPath: String, humanModelPath: String)
    fun initVhMan(vhManContainer: FrameLayout)
    fun setUseTexture(isTexture: Boolean)
    fun setTxHumanType(humanType: Int)
    fun setOverlay(setOverlay: Boolean)
    fun getInitTxPeopleResult(): Boolean
    fun setTxPeopleListener(listener: ITxPeoplePlayListener)
    /**
     * The listener is nullable, so callers may pass null here, unlike in setTxPeopleListener.
     */
    fun setFirstPeopleGetFrame(listener: ITxPeopleFirstFrameListener?)
    fun peoplePause()
    fun peopleResume()
    fun destroyPeople()
    fun removePeopleRootViewFromParent()
    fun updateRootContainerViewPosition(lp: FrameLayout.LayoutParams)
    fun appendAudioData(audioData: ByteArray, isFinal: Boolean)
    fun appendAudio(filePath: String)
    fun peopleInterrupt()
    fun changeTxHumanType(type: Int)
}
