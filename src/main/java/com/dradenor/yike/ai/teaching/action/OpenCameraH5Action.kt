/*
 * Handles the "aitopic_openWindow" web action by opening CameraH5Activity on a URL sent by the
 * page. It passes a webPadLayout value to that activity, after clearing any cached AI topic
 * result. The page callback receives 400 when the URL is missing and 0 once the activity has been
 * started.
 */
package com.dradenor.yike.ai.teaching.action

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.syronix.airclass.services.`in`.ai.IAiTopicResultCacheService
import com.syronix.model.ReturnResponse
import com.dradenor.annotation.FeAction
import com.dradenor.yike.ai.teaching.activity.CameraH5Activity
import com.dradenor.yike.ai.teaching.util.AiLogUtil.l
import org.json.JSONObject
import service.ServiceLocator

@FeAction(name = "aitopic_openWindow")
class OpenCameraH5Action : WebAction() {
    companion object {
        private const val TAG = "OpenCameraH5Action"
    }

    override fun onAction(activity: Activity?, json: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        l.d(TAG, "onAction params=$json")
        // Returns without replying through the callback, so the page gets no response code in this
        // case.
        if (activity == null) {
            l.e(TAG, "activity is null")
            return
        }

        val url = json?.optString("url", "")
        // Defaults to 1 when the key is absent or json is null.
        val webPadLayout = json?.optInt("webPadLayout", 1) ?: 1
        l.d(TAG, "url=$url")

        // Covers both a null json and a missing or empty "url". In that case the cache is left
        // intact and no activity starts.
        if (url.isNullOrEmpty()) {
            l.e(TAG, "url is empty")
            callback?.let {
                ReturnResponse.respond(callback, 400)
            }
            return
        }

        // 清除缓存
        val cacheService = ServiceLocator.getInstance().getService(IAiTopicResultCacheService::class.java)
        // Clearing runs before launch, so the new page never sees a previous topic result. It is
        // skipped if no cache service is registered.
        cacheService?.clearAiTopicResult()

        val intent = LiveCacheHybridActivity.Builder(activity).url(url).build()
        // The builder fills the intent with the URL. Replacing the component redirects it to
        // CameraH5Activity while keeping the extras the builder set.
        intent.component = ComponentName(activity, CameraH5Activity::class.java)

        intent.putExtra("webPadLayout", webPadLayout)
        l.d(TAG, "url=$url, webPadLayout=$webPadLayout, startActivity CameraH5Activity")
        activity.startActivity(intent)
        callback?.let {
            ReturnResponse.respond(callback, 0)
        }
    }
}
