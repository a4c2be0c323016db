package com.dradenor.yike.mvp.plugin.plugin.interact

import android.app.Activity
import com.baidu.homework.common.ui.widget.HybridWebView
import org.json.JSONObject

/** Shows the answer result popup of an interaction from its result data (CommonInteractSubmitResultData's JSON). */
interface IInteractResultService {
    fun parseInteractResult(activity: Activity, data: JSONObject, callback: HybridWebView.ReturnCallback?)
}
