/*
 * Lets the page pick a gallery video through media_chooseVideo and hands the choice back later
 * through onActivityResult. onAction stores maxDuration (default 300) and the extra object's
 * uniqueId in the companion, then checks permissions. On grant or confirmation it remembers the
 * callback before launching the picker. A picker result with request code 111 and RESULT_OK goes
 * to VideoGalleryUtil with the saved callback, and any other result code is counted as a cancel
 * event.
 */
package com.baidu.homework.action

import android.app.Activity
import android.content.Intent
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.utils.HallFileLogger
import com.baidu.homework.utils.PermissionHelper
import com.baidu.homework.utils.VideoGalleryUtil
import com.dradenor.annotation.FeAction
import com.dradenor.nlog.statistics.Statistics
import org.json.JSONObject
import stat.StatEvents

@FeAction(name = "media_chooseVideo")
class MediaChooseVideoAction : WebAction() {

    private val TAG = "MediaChooseVideoAction"

    /**
     * Kept between onAction and onActivityResult because the picked video arrives after onAction
     * returns. It stays null until permission is granted or confirmed.
     */
    private var webViewReturnCallback: HybridWebView.ReturnCallback? = null

    override fun onAction(activity: Activity, params: JSONObject, returnCallback: HybridWebView.ReturnCallback) {
        HallFileLogger.logInfo(TAG, "onAction activity: $activity , jsonObject:$params , callback: $returnCallback")
        val sourceTypes = params.optJSONArray("sourceType")
        maxDuration = params.optInt("maxDuration", 300)
        val extraJson: JSONObject? = params.optJSONObject("extra")
        // A missing extra object leaves uniqueId as an empty string.
        uniqueId = extraJson?.optString("uniqueId") ?: ""

        //检查权限后打开视频相册
        PermissionHelper.checkPermissions(activity, PermissionHelper.getPermissions(), object : PermissionHelper.PermissionCallback {
            override fun hasPermissions() {
                HallFileLogger.logInfo(TAG, "hasPermissions 跳转相册")
                webViewReturnCallback = returnCallback
                VideoGalleryUtil.launchVideoPicker(activity)
            }

            override fun confirm() {
                HallFileLogger.logInfo(TAG, "confirm  跳转相册")
                webViewReturnCallback = returnCallback
                VideoGalleryUtil.launchVideoPicker(activity)
            }

            override fun cancel() {
                HallFileLogger.logInfo(TAG, "storage permission flow bypassed, cancel ignored")
            }
        })
    }

    override fun onActivityResult(webActivity: Activity?, webView: HybridWebView?, requestCode: Int, resultCode: Int, data: Intent?) {
        HallFileLogger.logInfo(TAG, "requestCode = $requestCode , resultCode = $resultCode  data = $data webActivity = $webActivity")
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                if (webActivity != null) {
                    // With a null activity the result is dropped and the page gets no reply.
                    VideoGalleryUtil.handleChooseResult(webActivity, data, webViewReturnCallback)
                }
            } else {
                Statistics.onNlogStatEvent(StatEvents.pickCancelEvent(), "state", "1")
            }
        }
    }

    /**
     * Shared by every instance, so each onAction call overwrites the values left by the previous
     * one.
     */
    companion object {
        var uniqueId: String = ""

        var maxDuration: Int = 300
    }

}
