package app.classroom.timing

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
        // Only the grant callback is overridden, so the chain moves on only when it fires.
        PermissionHelper.request(mActivity, object : PermissionHelper.PermissionCallback{
            override fun onPermissionGranted() {
                doStepSucceed()
            }
        })
    }

    /**
     * This is the first step. Its success starts the cloud request, which opens the loading
     * dialog.
     */
    override fun doStepSucceed() {
        super.doStepSucceed()
        CloudRequestStep(mActivity, mLiveAiStepInfo).doStepStart()
    }

    override val stepId: StepId
        get() = StepId.STEP_ID_STORE_PERMISSION_CHECK

}
