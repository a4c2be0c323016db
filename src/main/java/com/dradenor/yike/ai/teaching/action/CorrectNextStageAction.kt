/*
 * Moves the AI teaching room to its next page. It reads the current stage and index from the
 * payload, stores the extraConfig, asks AITeachingData for the next page config and has the
 * activity load it. Only an AITeachingRoomActivity host is acted on; any other context is just
 * logged.
 */
package com.dradenor.yike.ai.teaching.action

import android.app.Activity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.yike.ai.teaching.AITeachingRoomActivity
import com.dradenor.yike.ai.teaching.AITeachingUtil
import com.dradenor.yike.ai.teaching.data.AITeachingData
import org.json.JSONObject

/**
 * 跳转到下一步
 */
@FeAction(name = "correctNextStage")
class CorrectNextStageAction : WebAction() {

    override fun onAction(
        activity: Activity?,
        json: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        AITeachingUtil.l.e("action", "correctNextStage json = $json")
        // optString without a fallback returns an empty string for a missing key, and the elvis
        // covers a null json, so neither value is ever null.
        val currentStage = json?.optString("stage") ?: ""
        val currentIndex = json?.optString("index") ?: ""
        // extraConfig is saved as JSON text before the next-page lookup. When it is absent, "{}"
        // is stored, so the call is never skipped.
        AITeachingData.setExtraConfig((json?.optJSONObject("extraConfig") ?: JSONObject()).toString())
        val pageConfig = AITeachingData.getNextPageConfig(currentStage, currentIndex)
        AITeachingUtil.l.e("action", "correctNextStage res = $pageConfig")
        if (activity is AITeachingRoomActivity) {
            if (pageConfig.url.isEmpty()) {
                AITeachingUtil.l.e("action", "correctNextStage showPage error")
                activity.showError("要加载的url为空")
            } else {
                AITeachingUtil.l.e("action", "correctNextStage showPage")
                activity.loadProcess(pageConfig)
            }
        } else {
            AITeachingUtil.l.e("action", "correctNextStage 上下文异常")
        }
    }
}
