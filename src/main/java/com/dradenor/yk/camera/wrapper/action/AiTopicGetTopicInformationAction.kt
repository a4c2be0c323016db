/*
 * Answers a page query about the result held in AiTopicResultMemoryCache. Type 2 clears the cache
 * and replies with status 1 and an empty result. Any other type, or no extra at all, reads the
 * cache. A read replies with status 1 and the stored string, or with status 2 and "" when nothing
 * is stored.
 */
package com.dradenor.yk.camera.wrapper.action

import android.app.Activity

import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.yk.camera.wrapper.cache.AiTopicResultMemoryCache

import org.json.JSONObject

@FeAction(name = "aitopic_getTopicInformation")
class AiTopicGetTopicInformationAction : WebAction() {

    override fun onAction(activity: Activity?, extra: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        // A null extra or a missing type falls back to a read.
        when (extra?.optInt("type", TYPE_GET) ?: TYPE_GET) {
            TYPE_CLEAR -> {
                AiTopicResultMemoryCache.INSTANCE.clear()
                callback?.call(feCallback(TYPE_GET, ""))
            }

            else -> {
                val result = AiTopicResultMemoryCache.INSTANCE.getResult()
                if (result.isNullOrEmpty()) {
                    callback?.call(feCallback(2, ""))
                } else {
                    callback?.call(feCallback(TYPE_GET, result))
                }
            }
        }
    }

    private fun feCallback(status: Int, result: String?): JSONObject {
        return JSONObject().apply {
            put("status", status)
            // Callers here always pass a non-null string, so the result key is always present,
            // even if empty.
            put("result", result)
        }
    }

    companion object {
        private const val TYPE_CLEAR = 2
        private const val TYPE_GET = 1
    }
}
