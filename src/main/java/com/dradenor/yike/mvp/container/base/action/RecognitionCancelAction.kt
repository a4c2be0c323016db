package com.dradenor.yike.mvp.container.base.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.yike.mvp.MvpController
import com.dradenor.yike.mvp.inter.act.IActivity
import recognize.RecognizeManager
import org.json.JSONObject

@FeAction(name = "recognitionCancel")
class RecognitionCancelAction : WebAction() {

    override fun onAction(activity: Activity, params: JSONObject, callback: HybridWebView.ReturnCallback?) {
        // Cancels any running recognition, then releases the manager, and undoes the sourceType 1
        // setup from RecognitionStartAction as RecognitionStopAction does. The callback is never
        // answered.
        RecognizeManager.getInstance().cancel()
        RecognizeManager.getInstance().release()
        val iActivity = activity as? IActivity
        val iController = iActivity?.getPresenter()
        (iController?.videoPresenter)?.apply {
            removeListernr(6)
            stopAudioListener(MvpController.publishVoice)
        }
    }
}
