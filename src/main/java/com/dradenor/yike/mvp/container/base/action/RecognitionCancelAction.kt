package com.dradenor.yike.mvp.container.base.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import recognize.RecognizeManager
import org.json.JSONObject

@FeAction(name = "recognitionCancel")
class RecognitionCancelAction : WebAction() {

    override fun onAction(activity: Activity, params: JSONObject, callback: HybridWebView.ReturnCallback?) {
        // Cancels any running recognition, then releases the manager. The callback is never
        // answered.
        RecognizeManager.getInstance().cancel()
        RecognizeManager.getInstance().release()
    }
}
