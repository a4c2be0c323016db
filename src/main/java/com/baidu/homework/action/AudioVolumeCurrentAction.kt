/*
 * Answers the page's getVolume action with the media-stream volume as a fraction of its maximum,
 * read from the system audio service and logged. For example, level 6 of 15 returns 0.4, and with
 * no return callback nothing is sent.
 */
package com.baidu.homework.action

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.utils.HallLogger
import com.dradenor.annotation.FeAction
import org.json.JSONObject
import pairs.PairBuilder

@FeAction(name = "getVolume")
class AudioVolumeCurrentAction : WebAction() {
    override fun onAction(activity: Activity, params: JSONObject?, returnCallback: HybridWebView.ReturnCallback?) {
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        HallLogger.logInfo("AudioVolumeCurrentAction", "maxVolume = $maxVolume , currentVolume = $currentVolume")
        // The 1.0 factor avoids integer division, which would return 0 for any level below the
        // maximum.
        returnCallback?.call(ProviderFactory.build(0, PairBuilder.build("volume", currentVolume * 1.0 / maxVolume)))
    }
}
