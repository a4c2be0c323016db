/*
 * Starts a paper-photo capture for a web page and reports the outcome back to that page. onAction
 * rejects a missing activity, extra or interactId with status 53002. It then clamps the image
 * count, picks a business type, and checks camera permission. With permission it clears the paper
 * cache and launches the capture screen with request code 3002. onActivityResult answers through
 * the callback saved by onAction, so onAction must run first.
 */
package com.dradenor.yk.camera.wrapper.action

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock

import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.dradenor.annotation.FeAction
import com.dradenor.permission.PermissionCheck
import com.dradenor.yk.camera.lib_camera_wrapper.R
import com.dradenor.yk.camera.wrapper.AiPaperAnalysisActivity
import com.dradenor.yk.camera.wrapper.cache.AiPaperAnalysisCacheManager
import com.dradenor.yk.camera.wrapper.event.AiPaperAnalysisLog

import org.json.JSONArray
import org.json.JSONObject

@FeAction(name = "aiPaperAnalysisTakePhoto")
class AiPaperAnalysisTakePhotoAction : WebAction() {

    /**
     * Kept from onAction so onActivityResult can answer the same page request. Each new onAction
     * call replaces it.
     */
    private var callback: HybridWebView.ReturnCallback? = null

    override fun onAction(
        activity: Activity?,
        extra: JSONObject?,
        callback: HybridWebView.ReturnCallback?
    ) {
        this.callback = callback
        if (activity == null || extra == null) {
            callback?.call(feCallback(53002))
            return
        }

        val interactId = extra.optString("interactId")

        if (interactId.isNullOrEmpty()) {
            callback?.call(feCallback(53002))
            return
        }

        // A missing key gives 10, and other values are clamped, so 0 becomes 1 and 25 becomes 10.
        val maxImageCount = extra.optInt("maxImageCount", 10).coerceIn(1, 10)
        // Only type 2 is kept; any other value, including a missing one, becomes 1.
        val bizType = if (extra.optInt("type", 1) == 2) 2 else 1

        if (PermissionCheck.hasPermissions(activity, arrayOf(Manifest.permission.CAMERA))) {
            // The cache is cleared only on the permitted path, just before launching.
            AiPaperAnalysisCacheManager.getInstance().clearAll()
            AiPaperAnalysisLog.logic("拍照 action start interactId=$interactId maxImageCount=$maxImageCount bizType=$bizType")
            launchTakePhotoActivity(activity, interactId, maxImageCount, bizType)
        } else {
            // Without permission the action reports 53001 and does not ask for it, so nothing is
            // launched.
            callback?.call(feCallback(53001))
        }
    }

    private fun launchTakePhotoActivity(
        activity: Activity,
        interactId: String,
        maxImageCount: Int,
        bizType: Int
    ) {
        // Ignore repeated taps within CLICK_INTERVAL
        if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL) {
            AiPaperAnalysisLog.logic("takePhoto action debounce")
            return
        }
        // The time is recorded only when a launch goes ahead. With lastClickTime at 10000, a call
        // at 11200 is dropped (1200 < 1500) and one at 11600 launches. The field lives in the
        // companion, so it is shared by every instance of this class.
        lastClickTime = SystemClock.elapsedRealtime()
        activity.startActivityForResult(
            AiPaperAnalysisActivity.createIntent(activity, interactId, maxImageCount, bizType),
            3002
        )
        activity.overridePendingTransition(R.anim.camera_activity_anim_in, R.anim.camera_activity_anim_out)
    }

    override fun onActivityResult(
        activity: Activity?,
        hybridWebview: HybridWebView?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(activity, hybridWebview, requestCode, resultCode, data)

        // Results for other request codes are left alone here.
        if (requestCode != 3002) return

        when (resultCode) {
            Activity.RESULT_OK -> {
                val resultJson = data?.getStringExtra("extra_result_json").orEmpty()
                // An empty or malformed extra parses to null, so success is still reported as
                // status 0 but without a result key.
                val result = runCatching { JSONArray(resultJson) }.getOrNull()
                callback?.call(feCallback(0, result))
            }

            402 -> callback?.call(feCallback(53002))
            else -> callback?.call(feCallback(53002))
        }
    }

    /**
     * Status is always set; the result key is added only when an array is given.
     */
    private fun feCallback(status: Int, result: JSONArray? = null): JSONObject {
        return JSONObject().apply {
            put("status", status)
            result?.let { put("result", it) }
        }
    }

    companion object {
        private const val CLICK_INTERVAL = 1500L

        private var lastClickTime = 0L
    }
}
