/*
 * Opens an AI teaching session from an activity. It checks the course and lesson ids, shows a
 * waiting dialog, and then works inside the activity's lifecycle coroutine. The steps are: request
 * bootstrap data, wait as many seconds as the server asks, then request questions using the
 * returned examId. Both data objects are packed into EnterParam, and either the permission screen
 * or the room screen is opened. The permission choice depends on a stored preference flag, which
 * is set the first time the permission page is chosen.
 */
package com.dradenor.yike.ai.teaching

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.context.BelvoZoManager
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.baidu.homework.livecommon.util.ToastUtil2
import com.syronix.dialogs.WaitingDialog
import com.dradenor.yike.ai.teaching.data.EnterParam
import com.dradenor.yike.ai.teaching.data.ReqBootstrapData
import com.dradenor.yike.ai.teaching.data.ReqQuestionData
import com.dradenor.yike.ai.teaching.data.ReqUtil
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil
import stat.ErrorCode2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import org.json.JSONObject

object AITeachingUtil {

    const val AI_TEACHING_SERVICE = "/ai_teaching/room"

    const val AI_TEACHING_GROUP = "/ai_teaching"

    // 请求时长
    const val CONNECT_TIME_OUT = 10L
    const val READ_TIME_OUT = 15L

    val l = Logger("AITeaching", true)

    val TAG = "request"

    // 私教课程页展示
    val JR4_006 = ErrorCode2("私教课程页展示", "JR4_006")

    // 私教退出按钮点击
    val JR4_002 = ErrorCode2("私教课退出按钮点击", "JR4_002")

    /**
     * Returns at once, with no dialog or request, when either id is 0. The empty-parameter toast
     * appears only in QA or debug builds. When isClose is 1, the calling activity finishes after
     * the next screen starts, and only if the question request succeeded.
     */
    @JvmStatic
    fun enterAITeaching(activity: ZybBaseActivity, courseId: Long, lessonId: Long, isClose: Int) {
        if (courseId == 0L || lessonId == 0L) {
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("参数为空请检查")
            }
            return
        }
        val waitingDialog = WaitingDialog.show(activity, "数据获取中……", false)
        // Dismisses the dialog only while it is still showing, so calling it more than once has no
        // further effect.
        val cancelCall = {
            if (waitingDialog.isShowing) {
                waitingDialog.dismiss()
            }
        }
        l.e(TAG, "start 网络请求")
        // 生命周期协程
        activity.lifecycleScope.launch {
            // 1. boot接口
            val bootJsonResult =
                ReqUtil.requestData(activity, ReqBootstrapData.Input.buildInput(courseId, lessonId), cancelCall)
            l.e(TAG, "boot请求完成")
            val bootResult = bootJsonResult.getOrNull()
            // A failed result and a null body are handled the same way: toast, dismiss the dialog
            // and stop.
            if (!bootJsonResult.isSuccess || bootResult == null) {
                l.e(TAG, "boot请求失败")
                ToastUtil2.showToast("数据获取失败")
                cancelCall()
                return@launch
            }
            l.e(TAG, "boot请求结果 = $bootResult")
            val bootResultData = JSONObject(bootResult)
            val bootData = bootResultData.getJSONObject("data")
            val examId = bootData.optLong("examId")
            l.e(TAG, "examId = $examId")
            // optLong gives 0 when examId is missing or not numeric, so a missing id also stops
            // the flow. The question request below needs this id.
            if (examId == 0L) {
                ToastUtil2.showToast("数据获取失败，请重试")
                cancelCall()
                return@launch
            }

            // 2. sleep秒数
            val extension = bootData.optJSONObject("extension")
            if (extension != null) {
                val sleepTime = extension.optInt("sleep", 0)
                l.e(TAG, "sleep = $sleepTime")
                // The sleep value is in seconds; for example, 3 becomes delay(3000). With no
                // extension object there is no wait, and a missing sleep key gives 0.
                delay(sleepTime * 1000L)
                l.e(TAG, "sleep完成")
            }

            // 3. question协程
            l.e(TAG, "question请求开始")
            val reqQuestionData =
                ReqUtil.requestData(activity, ReqQuestionData.Input.buildInput(courseId, lessonId, examId), cancelCall)
            val questionResult = reqQuestionData.getOrNull()
            // On failure no screen is opened and the activity stays open; the dialog is still
            // dismissed below.
            if (!reqQuestionData.isSuccess || questionResult == null) {
                l.e(TAG, "question请求失败")
                ToastUtil2.showToast("数据获取失败")
            } else {
                l.e(TAG, "question请求成功")
                // 将请求结果封装
                val bootJson = bootResultData.getJSONObject("data").toString()
                val questionJson = JSONObject(questionResult).getJSONObject("data").toString()
                val enterParam = EnterParam(courseId, lessonId, examId, bootJson, questionJson)
                // 4. 判断是否需要权限页
                if (showPermissionPage(activity)) {
                    // 跳转权限页
                    l.e(TAG, "跳转权限页")
                    jumpToPermissionPage(activity, enterParam)
                } else {
                    // 5. 直接跳到房间页
                    l.e(TAG, "跳转房间页")
                    jumpToRoomPage(activity, enterParam)
                }

                if (isClose == 1) {
                    l.e(TAG, "isClose 触发关闭页面")
                    activity.finish()
                }
            }
            // Reached both after success and after a failed question request.
            cancelCall()
        }
    }

    /**
     * 首次进入是否需要展示权限页
     */
    fun firstShowPermissionPage(): Boolean {
        // Returns true while the stored flag has not been set to true.
        return !LivePreferenceUtils.getBoolean(AITeachingPreference.KEY_HAS_SHOW_PERMISSION)
    }

    /**
     * 跳转权限页
     */
    fun jumpToPermissionPage(activity: Activity, param: EnterParam) {
        val intent = Intent(activity, AITeachingPermissionActivity::class.java)
        // EnterParam travels to the next screen as intent extras.
        param.putIntoIntent(intent)
        activity.startActivity(intent)
    }

    /**
     * 跳转房间页
     */
    fun jumpToRoomPage(activity: Activity, param: EnterParam) {
        val intent = Intent(activity, AITeachingRoomActivity::class.java)
        param.putIntoIntent(intent)
        activity.startActivity(intent)
    }

    /**
     * On the first visit, returns true when audio or camera permission is missing, and records
     * that the page was shown. On later visits, returns true only when audio is missing. For
     * example, a first visit with audio granted and camera denied returns true and saves the flag;
     * the next visit with the same permissions returns false.
     */
    fun showPermissionPage(activity: Activity): Boolean {
        // 判断权限
        val libHasAudioPermissions = PermissionCheckUtil.hasAudioPermissions(activity)
        val libHasCameraPermissions = PermissionCheckUtil.hasCameraPermissions(activity)
        if (firstShowPermissionPage()) {
            if (!libHasAudioPermissions || !libHasCameraPermissions) {
                // 首次进入无权限，展示权限页
                // 保存首次展示标识
                saveFirstShowPermissionPage()
                return true
            }
        } else {
            // 非首次进入展示权限页标识判断，语音无权限展示权限页
            if (!libHasAudioPermissions) {
                return true
            }
        }
        return false
    }

    fun saveFirstShowPermissionPage() {
        LivePreferenceUtils.setBoolean(AITeachingPreference.KEY_HAS_SHOW_PERMISSION, true)
    }
}
