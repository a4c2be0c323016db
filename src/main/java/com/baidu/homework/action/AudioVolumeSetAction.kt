/*
 * Sets the media-stream volume from the page's setVolume action, where volume is a fraction of the
 * stream maximum, then replies through the callback.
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

@FeAction(name = "setVolume")
class AudioVolumeSetAction : WebAction() {
    override fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        val volume = params.getDouble("volume")
        HallLogger.logInfo("AudioVolumeSetAction", "set audioVolume = $volume")
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The fraction is scaled and truncated, so 0.5 with a maximum of 15 gives level 7. Flag 0
        // changes the level without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (volume * maxVolume).toInt(), 0)
        returnCallback.call(ProviderFactory.build(0))
    }
}
