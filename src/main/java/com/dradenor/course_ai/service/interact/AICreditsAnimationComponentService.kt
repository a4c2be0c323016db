/*
 * Plays a full-screen Lottie credits popup over the host activity's content view and keeps at most
 * one popup alive. The ten, twenty and thirty entry points each pick a picture name, a Lottie JSON
 * name and a sound file name, then hand them to playFullAnimation. That method releases any
 * earlier popup, builds a new one, attaches the caller's completion listener and shows it. The
 * popup held in lottiePopup is released again when the component is destroyed.
 */
package com.dradenor.course_ai.service.interact

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ComponentName
import com.dradenor.course_ai.service.aispeech.AISpeechLottieFullScreenPopup
import component.ComponentHost
import logging.Logger

/**
 * 学分动画服务
 * 仅播放全屏动画
 */
@ComponentName(name = "学分动画")
class AICreditsAnimationComponentService(val provider: ComponentHost) :
    AbsComponentService(provider) {

    val L = Logger("aiSpeech", true)
    private val TAG = "AICreditsAnimation"

    /**
     * This holds the popup currently on screen, or null when none is shown or after release. It is
     * replaced on each play call.
     */
    var lottiePopup: AISpeechLottieFullScreenPopup? = null


    init {
        prepareHandler()
    }

    /**
     * 播放学分增加动画
     * @param picFrameName 图片名称
     * @param lottieName Lottie JSON 文件名
     * @param creditsTotal 学分总数
     * @param soundFileName 音效文件名
     * @param onAnimationComplete 动画完成回调
     */
    private fun playFullAnimation(
        picFrameName: String,
        lottieName: String,
        creditsTotal: Int,
        soundFileName: String,
        onAnimationComplete: (Boolean, String) -> Unit
    ) {


        // 先释放之前的动画资源
        if (lottiePopup != null) {
            // Starting a new animation while one is still showing releases the old popup first, so
            // the newest call replaces it rather than stacking on top.
            lottiePopup?.release()
            lottiePopup = null
        }

        // 创建并显示全屏 Lottie 动画
        val hostContainer = provider.context as LiveBaseActivity
        lottiePopup = AISpeechLottieFullScreenPopup(
            hostContainer, lottieName, picFrameName, creditsTotal, soundFileName
        )

        // The listener is attached before show, so completion is reported for this popup instance.
        lottiePopup?.setAnimationCompleteListener(onAnimationComplete)

        // android.R.id.content is the activity's root content view, which anchors the full-screen
        // popup.
        val root = hostContainer.findViewById<View>(android.R.id.content)
        lottiePopup?.show(root, false)
    }

    /**
     * 释放资源
     */
    private fun releaseResources() {
        lottiePopup?.release()
        lottiePopup = null
    }

    /**
     * The base class handles its own teardown first, then the popup is released and the reference
     * dropped.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        releaseResources()
    }

    // ========== 动画快捷调用 ==========

    /**
     * 播放 credit_ten 动画
     */
    fun playCreditTen(creditsTotal: Int, listener: (Boolean, String) -> Unit) {
        // Each shortcut differs only in its asset names, which follow the pattern
        // ai_speech_credit_ plus the level, with _pic, .json or _sound.mp3 added.
        playFullAnimation(
            "ai_speech_credit_ten_pic", "ai_speech_credit_ten.json",
            creditsTotal, "ai_speech_credit_ten_sound.mp3", listener
        )
    }

    /**
     * 播放 credit_twenty 动画
     */
    fun playCreditTwenty(creditsTotal: Int, listener: (Boolean, String) -> Unit) {
        playFullAnimation(
            "ai_speech_credit_twenty_pic", "ai_speech_credit_twenty.json",
            creditsTotal, "ai_speech_credit_twenty_sound.mp3", listener
        )
    }

    /**
     * 播放 credit_thirty 动画
     */
    fun playCreditThirty(creditsTotal: Int, listener: (Boolean, String) -> Unit) {
        playFullAnimation(
            "ai_speech_credit_thirty_pic", "ai_speech_credit_thirty.json",
            creditsTotal, "ai_speech_credit_thirty_sound.mp3", listener
        )
    }
}
