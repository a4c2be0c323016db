package com.dradenor.course_ai.player

import android.content.Context
import android.media.AudioManager
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import service.ServiceLocator

/** The AI room's player service, and the checks around it. */
object AiPlayerUtil {

    /** The room's player; the room installs it before anything plays. */
    @JvmStatic
    fun getAiPlayerService(): IAIPlayService =
        ServiceLocator.getInstance().getService(IAIPlayService::class.java)
            ?: throw IllegalStateException("the AI room's player is not installed")

    /** Tells the student when the media volume is off, so the lesson's video would be silent. */
    @JvmStatic
    fun checkSound(context: Context) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ToastUtil2.showToast(SOUND_OFF_TIP)
        }
    }

    const val SOUND_OFF_TIP = "当前音量为0，请调大音量"
}
