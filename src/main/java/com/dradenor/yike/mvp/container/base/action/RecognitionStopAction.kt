/*
 * Handles the web page's "recognitionStop" call by stopping RecognizeManager. It then undoes the
 * sourceType 1 hooks from RecognitionStartAction when the activity has a video presenter.
 */
package com.dradenor.yike.mvp.container.base.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.yike.mvp.MvpController
import com.dradenor.yike.mvp.inter.act.IActivity
import recognize.RecognizeManager
import org.json.JSONObject

@FeAction(name = "recognitionStop")
class RecognitionStopAction : WebAction() {

    override fun onAction(activity: Activity, params: JSONObject, callback: HybridWebView.ReturnCallback?) {
        // Unlike the cancel action, the manager is stopped but not released, and the callback is
        // never answered.
        RecognizeManager.getInstance().stop()
        val iActivity = activity as? IActivity
        val iController = iActivity?.getPresenter()
        (iController?.videoPresenter)?.apply {
            // The hooks are removed even if the start call used another sourceType.
            removeListernr(6)
            stopAudioListener(MvpController.publishVoice)
        }
    }
}
