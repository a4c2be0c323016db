/*
 * Asks for read and write storage permission with a rationale text. Once permission is granted, or
 * was already held, it starts the cloud-request step.
 */
package app.classroom.timing

import android.Manifest
import android.app.Activity
import app.torvemex.constant.StepId
import app.torvemex.StepInfo
import app.permission.PermissionHelper

/**
 * 存储权限流程类
 */
class StorePermissionStep (activity: Activity, liveAiStepInfo: StepInfo):
    LiveAiStep(activity, liveAiStepInfo){
    override fun doStepStart() {
        super.doStepStart()
        // Only the grant callbacks are overridden (granted now, or already), so the chain moves on
        // only when one fires.
        PermissionHelper.checkAndGrantPermission(mActivity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            "上课需要存储权限，用于下载课程资源", object : PermissionHelper.EmptyPermissionCallback() {
            override fun confirm() {
                doStepSucceed()
            }

            override fun hasPermissions() {
                doStepSucceed()
            }
        })
    }

    override fun doStepSucceed() {
        super.doStepSucceed()
        // The loading dialog only appears when the cloud-request step starts, so no loading window
        // covers the permission prompt before this point.
        CloudRequestStep(mActivity, mLiveAiStepInfo).doStepStart()
    }

    override val stepId: StepId
        get() = StepId.STEP_ID_STORE_PERMISSION_CHECK

}
