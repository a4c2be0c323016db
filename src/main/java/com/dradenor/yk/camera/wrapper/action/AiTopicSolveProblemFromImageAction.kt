/*
 * Opens the question camera from a web page and passes its result back. onAction saves the
 * callback and clears AiTopicResultMemoryCache. It then launches right away if camera permission
 * is held; otherwise it shows a confirm dialog that asks a permission service for the permission.
 * The camera screen is started with REQUEST_CODE, and onActivityResult replies through the saved
 * callback. The reply is status 1 with the returned JSON string on success and 2 on any other
 * result code. Status 3 means the user declined in the dialog or the permission was refused.
 */
package com.dradenor.yk.camera.wrapper.action

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock

import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.permission.api.IPermissionApplyService
import com.dradenor.annotation.FeAction
import com.dradenor.permission.PermissionCheck
import com.dradenor.router.ServiceFactory
import com.dradenor.yk.camera.lib_camera_wrapper.R
import com.dradenor.yk.camera.wrapper.AiQuestionCameraActivity
import com.dradenor.yk.camera.wrapper.cache.AiTopicResultMemoryCache
import com.dradenor.yk.camera.wrapper.event.CameraWrapperLog

import org.json.JSONObject

@FeAction(name = "aitopic_solveProblemFromImage")
class AiTopicSolveProblemFromImageAction : WebAction() {

    private var callback: HybridWebView.ReturnCallback? = null

    override fun onAction(activity: Activity?, extra: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        this.callback = callback

        // A null activity returns before the cache is cleared, and this request gets no callback.
        if (activity == null) {
            CameraWrapperLog.L_QC.e(TAG, "<logic> activity为空，返回")
            return
        }
        AiTopicResultMemoryCache.INSTANCE.clear()
        // The page's "extra" key is read as the source id. A null extra gives "", 0 and 0.
        val sourceId = extra?.optString("extra").orEmpty()
        val gradeId = extra?.optInt("gradeId", 0) ?: 0
        val courseId = extra?.optLong("courseId", 0L) ?: 0L

        if (PermissionCheck.hasPermissions(activity, arrayOf(Manifest.permission.CAMERA))) {
            permissionGranted(activity, sourceId, gradeId, courseId)
            return
        }

        // The dialog cannot be cancelled by back or by an outside touch, so only its two buttons
        // close it. Each button ends in either a status-3 reply or a launch.
        DialogUtil().messageDialog(activity)
            .message(activity.getString(R.string.jy_permission_request_content))
            .leftButton("取消")
            .rightButton("确认")
            .title("相机权限")
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .clickListener(object : DialogUtil.ButtonClickListener {
                override fun OnLeftButtonClick() {
                    this@AiTopicSolveProblemFromImageAction.callback?.call(feCallback(3, ""))
                }

                override fun OnRightButtonClick() {
                    // With no permission service there is no system prompt: the page gets status 3
                    // and the user sees a toast.
                    val service = ServiceFactory.getService(IPermissionApplyService::class.java)
                    if (service == null) {
                        this@AiTopicSolveProblemFromImageAction.callback?.call(feCallback(3, ""))
                        DialogUtil.showToast("请开启相机权限后重试！")
                        return
                    }
                    // The first lambda runs when permission is granted and the second when it is
                    // refused; the same captured ids are used either way.
                    service.checkPermission({
                        permissionGranted(activity, sourceId, gradeId, courseId)
                    }, {
                        this@AiTopicSolveProblemFromImageAction.callback?.call(feCallback(3, ""))
                        DialogUtil.showToast("请开启相机权限后重试！")
                    }, Manifest.permission.CAMERA)
                }

            }).show()
    }

    private fun permissionGranted(
        activity: Activity,
        sourceId: String,
        gradeId: Int,
        courseId: Long,
    ) {
        // Ignore repeated taps within CLICK_INTERVAL
        if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL) {
            CameraWrapperLog.L_QC.i(TAG, "<logic> 防抖，拦截频繁点击")
            return
        }
        // The time is recorded only when a launch goes ahead. With lastClickTime at 5000, a call
        // at 6000 is dropped (1000 < 1500) and one at 6600 launches. This class has its own
        // companion, so its timer is separate from the paper action's.
        lastClickTime = SystemClock.elapsedRealtime()
        val intent = Intent(activity, AiQuestionCameraActivity::class.java)
            .putExtra("extra_action_extra", sourceId)
            .putExtra("extra_grade_id", gradeId)
            .putExtra("extra_course_id", courseId)
        // REQUEST_CODE is the same value onActivityResult filters on.
        activity.startActivityForResult(intent, REQUEST_CODE)
        activity.overridePendingTransition(R.anim.camera_activity_anim_in, R.anim.camera_activity_anim_out)
    }

    override fun onActivityResult(
        activity: Activity?,
        hybridWebview: HybridWebView?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            activity, hybridWebview, requestCode, resultCode, data
        )
        if (requestCode != REQUEST_CODE) {
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                val resultJson = data?.getStringExtra("extra_result_json").orEmpty()
                // The string is passed through without parsing and is "" when the extra is absent,
                // yet it is still reported as status 1.
                callback?.call(feCallback(1, resultJson))
            }

            401 -> {
                callback?.call(feCallback(2, ""))
            }

            else -> {
                callback?.call(feCallback(2, ""))
            }
        }
    }

    /**
     * The result key is always written, because callers here pass strings, including "".
     */
    private fun feCallback(status: Int, result: String?): JSONObject {
        return JSONObject().apply {
            put("status", status)
            put("result", result)
        }
    }

    companion object {
        private const val REQUEST_CODE = 3001
        private const val TAG = "AiTopicSolveProblemFromImageAction"
        private const val CLICK_INTERVAL = 1500L
        private var lastClickTime = 0L
    }
}
