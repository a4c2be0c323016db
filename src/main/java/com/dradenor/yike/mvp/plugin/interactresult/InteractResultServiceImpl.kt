/*
 * Turns an interaction's result JSON into an InteractResultInfo and shows it as an
 * AnswerResultView over the given activity, holding only the newest view. parseInteractResult
 * returns early when the data sets notShowAnswerResult to 1. Otherwise it releases any view still
 * held before showing the new one. Releasing the service frees the held view and forgets it.
 */
package com.dradenor.yike.mvp.plugin.interactresult

import android.app.Activity
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerResultView
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.AnswerResultView
import com.dradenor.yike.mvp.plugin.plugin.interact.IInteractResultService
import component.ComponentHost
import org.json.JSONObject

/**
 * The room's answer result popups: each interaction's result data (its `type` the result's kind)
 * shows one AnswerResultView over the room; a newer result replaces the one still open.
 */
class InteractResultServiceImpl(host: ComponentHost) : AbsComponentService(host), IInteractResultService {
    private var resultView: IAnswerResultView? = null

    override fun parseInteractResult(activity: Activity, data: JSONObject, callback: HybridWebView.ReturnCallback?) {
        // Only the value 1 suppresses the popup; a missing key reads as 0 and the popup shows.
        if (data.optInt("notShowAnswerResult") == 1) {
            return
        }
        val info = InteractResultInfo().apply {
            // Missing keys fall back through optInt and optString to 0 and the empty string, so
            // absent fields never throw.
            answerType = data.optInt("type")
            creditClerk = data.optString("creditClerk")
            energyClerk = data.optString("energyClerk")
            tipsContent = data.optString("tipsContent")
            rightAnswer = data.optString("rightAnswer")
            selfAnswer = data.optString("selfAnswer")
            collectSubject = data.optString("collectSubject")
            label = data.optInt("label")
            labelUrl = data.optString("labelUrl")
            // Only labelPosition falls back to 1 instead of 0 when absent.
            labelPosition = data.optInt("labelPosition", 1)
        }
        // Releasing first keeps a single result popup alive; the new one takes its place.
        resultView?.release()
        resultView = AnswerResultView(info).also { it.show(activity) }
    }

    override fun release() {
        super.release()
        resultView?.release()
        resultView = null
    }
}
