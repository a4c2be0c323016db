/*
 * Handles the web page's teachingMaterialsCorrectUpload call by opening the correction camera and
 * sending the outcome back to the page. onAction checks the JSON params and saves the page's
 * callback in a field. If the camera permission is already granted, it launches
 * CorrectCameraActivity at once; otherwise it shows a confirmation dialog and then asks the
 * permission service. onActivityResult turns the camera's result into a status for that saved
 * callback. The top-level lastClickTime is shared by all instances and stops repeated launches
 * within 1.5 seconds.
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
import com.dradenor.yk.camera.wrapper.CorrectCameraActivity
import com.dradenor.yk.camera.wrapper.utils.ArcLogUtil as ArcLog
import org.json.JSONObject
import permission.core.ActionCallback

@FeAction(name = "teachingMaterialsCorrectUpload")
class CameraWrapperEntreAction : WebAction() {
    /**
     * Marks the camera launch; onActivityResult answers only results that carry this request code.
     */
    private val REQUEST_CODE = 3000
    /**
     * A result with this code is reported to the page as status 2 with an empty pid.
     */
    private val RESULT_CODE_BACK = 400
    /**
     * Status values used here are 1 for success, 2 for exit, 3 for refused permission and 101 for
     * bad params. For status 101 the error text goes in the userImgPid field.
     */
    private fun feCallback(status: Int, userImgPid: String): JSONObject {
        val result = JSONObject()
        result.put("status", status)
        result.put("userImgPid", userImgPid)
        return result
    }


    private fun permissionGranted(
        activity: Activity,
        interactId: String,
        originImgUrl: String,
        verify: Int,
        extra: String,
        lessonId: String,
        courseId: String,
        pagination: String
    ) {
        // Debounce example: if the last launch was at 10000 ms, a call at 11200 ms is only 1200 ms
        // later and is dropped with no answer to the page, while a call at 11600 ms passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            ArcLog.i(TAG, "防抖，拦截频繁点击")
            return
        }
        // The time is stamped only after the check passes, so dropped calls do not extend the 1.5
        // second window.
        lastClickTime = SystemClock.elapsedRealtime()
        val intent = Intent(activity, CorrectCameraActivity::class.java)
        intent.putExtra("interactId", interactId)
        intent.putExtra("originImgUrl", originImgUrl)
        intent.putExtra("verify", verify)
        intent.putExtra("extra", extra)
        intent.putExtra("lessonId", lessonId)
        intent.putExtra("courseId", courseId)
        intent.putExtra("pagination", pagination)
        // The result comes back through onActivityResult, matched by REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE)
        // This is called right after startActivityForResult so the custom enter and exit
        // animations apply to this transition.
        activity.overridePendingTransition(
            R.anim.camera_activity_anim_in,
            R.anim.camera_activity_anim_out
        )
    }


    /**
     * Holds the callback from the latest onAction. The dialog buttons and onActivityResult answer
     * through it, so a newer call takes over any result still pending.
     */
    var callback: HybridWebView.ReturnCallback? = null
    override fun onAction(activity: Activity?, params: JSONObject?, returnCallback: HybridWebView.ReturnCallback?) {
        ArcLog.i(TAG, "teachingMaterialsCorrectUpload onAction:params=$params")
        // The callback is stored even when null, so every later answer is skipped by the safe
        // calls and only the log records it.
        callback = returnCallback
        if (returnCallback == null) {
            ArcLog.e(TAG, "teachingMaterialsCorrectUpload 参数错误 returnCallback is null")
        }
        // With a null activity nothing is launched and the page gets no answer.
        if (activity != null) {
            // 参数不能为空
            if (params == null) {
                ArcLog.e(TAG, "teachingMaterialsCorrectUpload 参数错误 params is null")
                returnCallback?.call(feCallback(101, "params is empty"))
                return
            }

            // interactId不能为空
            val interactId: String = params.optString("interactId")
            // optString returns an empty string for a missing key, so a missing interactId is
            // rejected here with status 101.
            if (interactId == null || interactId.isEmpty()) {
                ArcLog.e(TAG, "teachingMaterialsCorrectUpload 参数错误 interactId is empty")
                returnCallback?.call(feCallback(101, "interactId is empty"))
                return
            }

            // 原图的url不能为空
            val originImgUrl: String = params.optString("originImgUrl")
            if (originImgUrl == null || originImgUrl.isEmpty()) {
                ArcLog.e(TAG, "teachingMaterialsCorrectUpload 参数错误 originImgUrl is empty")
                returnCallback?.call(feCallback(101, "originImgUrl is empty"))
                return
            }

            // 上传认证值 默认3
            val verify = params.optInt("verify", 3)
            // extra, lessonId, courseId and pagination are optional and become empty strings when
            // missing.
            val extra = params.optString("extra")
            val lessonId = params.optString("lessonId", "")
            val courseId = params.optString("courseId", "")
            val pagination = params.optString("pagination", "")

            // With the permission already granted the camera opens at once; otherwise the dialog
            // explains the request first.
            if (PermissionCheck.hasPermissions(
                    activity, arrayOf(
                            Manifest.permission.CAMERA
                    )
                )
            ) {
                permissionGranted(
                    activity = activity,
                    interactId = interactId,
                    originImgUrl = originImgUrl,
                    verify = verify,
                    extra = extra,
                    lessonId = lessonId,
                    courseId = courseId,
                    pagination = pagination
                )
            } else {
                // The dialog is not cancelable and ignores touches outside it, so it closes only
                // when the user picks a button.
                DialogUtil()
                    .messageDialog(activity)
                    .message(activity.getString(R.string.jy_permission_request_content))
                    .leftButton(
                        "取消"
                    ).rightButton("确认")
                    .title("相机权限")
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .clickListener(object : DialogUtil.ButtonClickListener {
                        override fun OnLeftButtonClick() {
                            // Cancel reports status 3 with an empty pid and does not ask for the
                            // permission.
                            callback?.call(feCallback(3, ""))
                            ArcLog.i(TAG, "teachingMaterialsCorrectUpload 取消申请权限")
                        }

                        override fun OnRightButtonClick() {
                            // The first lambda runs when the permission is granted and launches
                            // the camera with the values captured above. The second reports status
                            // 3 and shows a toast. If getService returns null, the safe call skips
                            // the request.
                            ServiceFactory.getService(IPermissionApplyService::class.java)
                                ?.checkPermission(
                                    ActionCallback {
                                        permissionGranted(
                                            activity = activity,
                                            interactId = interactId,
                                            originImgUrl = originImgUrl,
                                            verify = verify,
                                            extra = extra,
                                            lessonId = lessonId,
                                            courseId = courseId,
                                            pagination = pagination
                                        )
                                    },
                                    { list ->
                                        //请开启相机权限后重试。
                                        callback?.call(feCallback(3, ""))
                                        DialogUtil.showToast("请开启相机权限后重试！")

                                    },
                                    Manifest.permission.CAMERA
                                );
                        }
                    }).show()
            }
        }


    }

    override fun onActivityResult(
        activity: Activity?,
        view: HybridWebView?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The base handling runs first; the result is then routed by its request and result codes.
        super.onActivityResult(activity, view, requestCode, resultCode, data)
        // Example: RESULT_OK with request code 3000 sends status 1 with the returned userImgPid.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // 成功
            val imgPid = data?.getStringExtra("userImgPid")
            // A result without a userImgPid extra still reports success, with an empty pid.
            callback?.call(feCallback(1, imgPid ?: ""))
            ArcLog.i(TAG, "teachingMaterialsCorrectUpload 回调成功 imgPid:$imgPid")
        } else if (resultCode == RESULT_CODE_BACK && requestCode == REQUEST_CODE) {
            // 用户退出
            callback?.call(feCallback(2, ""))
            ArcLog.i(TAG, "teachingMaterialsCorrectUpload 用户退出")
        } else if (requestCode == REQUEST_CODE) {
            // Every other result code for this request reports status 2 and no pid. Results for
            // other request codes are not answered here.
            callback?.call(feCallback(2, ""))
            ArcLog.e(TAG, "teachingMaterialsCorrectUpload 异常退出")
        }
    }
}

/**
 * This tag is shared by every log line in the file.
 */
private const val TAG = "--YkCorrectCameraTag---"

// 上次打开相机的时间，用于防抖
private var lastClickTime = 0L
