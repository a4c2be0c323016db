/*
 * Answers the page's microphone permission request. If RECORD_AUDIO is already granted, it returns
 * code 0 at once. Otherwise it hands the request to the permission apply service and answers from
 * that service's granted or denied callback. Each lambda answers through the callback captured
 * from its own onAction call. Result codes are 0 for granted, 10003 for a denial that can still be
 * asked again, and 10002 for a permanent denial or when no permission service is available.
 */
package com.baidu.homework.activity.web.actions.audio2

import com.dradenor.yike.mvp.util.L
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.permission.api.IPermissionApplyService
import com.syronix.model.ReturnResponse.Companion.returnCode
import com.dradenor.annotation.FeAction
import com.dradenor.router.ServiceFactory
import org.json.JSONObject

/**
 * 请求麦克风权限
 * 将权限申请结果作为 JSBridge 返回值回传
 */
@FeAction(name = "audio_requestPermission")
@Suppress("unused", "UNUSED_VARIABLE")
class PermissionRequestAction : WebAction() {

    companion object {
        private const val TAG = "PermissionRequestAction"
    }

    /**
     * 保存当前请求的 callback，供权限申请结果回调时使用
     */
    private var pendingCallback: HybridWebView.ReturnCallback? = null

    override fun onAction(activity: Activity?, args: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        if (activity == null) {
            return
        }

        L.d(TAG, "请求权限")

        // 检查是否已授权
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            L.d(TAG, "权限已授权")
            callback?.returnCode(0)
        } else {
            // 保存当前 callback
            pendingCallback = callback

            // 回调逻辑使用本次请求捕获的 callback，确保使用正确的 callback
            ServiceFactory.getService(IPermissionApplyService::class.java)?.checkPermission(
                {
                    // onGranted
                    L.d(TAG, "权限请求成功")
                    // This reads the captured parameter, not the field, so each request receives
                    // its own result.
                    callback?.returnCode(0)
                    pendingCallback = null
                },
                { _ ->
                    // onDenied
                    L.d(TAG, "权限请求失败")
                    // After a denial, a false rationale flag means the system will not show the
                    // dialog again, so 10002 is returned. True means the user denied but can be
                    // asked again, so 10003 is returned.
                    val shouldShowRationale = activity.shouldShowRequestPermissionRationale(
                        Manifest.permission.RECORD_AUDIO
                    )
                    if (shouldShowRationale) {
                        // 用户拒绝但可以再次请求
                        callback?.returnCode(10003)
                    } else {
                        // 用户永久拒绝
                        callback?.returnCode(10002)
                    }
                    pendingCallback = null
                },
                Manifest.permission.RECORD_AUDIO
            ) ?: run {
                // Runs when the safe-call chain yields null, which includes the service lookup
                // finding no IPermissionApplyService. The page then gets 10002, the same code as a
                // permanent denial.
                callback?.returnCode(10002)
            }
        }
    }
}
