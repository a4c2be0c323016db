/*
 * Base for each step of the classroom entry chain. Start, failure and success each report timing
 * for the subclass's stepId, but only while the activity is still valid. Subclasses call super
 * first, then do their work and start the next step from doStepSucceed.
 */
package app.classroom.timing

import android.app.Activity
import app.torvemex.constant.StepId
import app.torvemex.StepInfo
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.flow.dialog.StepLoadingDialog
import com.baidu.homework.livecommon.util.ActivityUtils

/**
 * 录播进教室流程类
 */
abstract class LiveAiStep(val mActivity: Activity,
                          val mLiveAiStepInfo: StepInfo) {
    /**
     * 具体的流程点
     */
    abstract val stepId : StepId
    open fun doStepStart(){
        if(!ActivityUtils.isActivityInvalid(mActivity)){
            ClassroomStepTimer.reportStepStart(stepId, mLiveAiStepInfo)
            if(stepId == StepId.STEP_ID_DOUBLE_CLOUD_REQUEST){
                //进教室流程开始，展示全局Loading窗
                StepLoadingDialog.get().show(mActivity)
            }
        }
    }

    /**
     * Failure is terminal because no following step is started, so the shared loading dialog is
     * dismissed here whichever step failed.
     */
    fun doStepEnd(endInfo:String, err: NetError? = null){
        if(!ActivityUtils.isActivityInvalid(mActivity)){
            ClassroomStepTimer.reportStepFailure(stepId, mLiveAiStepInfo, endInfo, err)
            StepLoadingDialog.get().dismiss()
        }
    }

    open fun doStepSucceed(){
        if(!ActivityUtils.isActivityInvalid(mActivity)){
            ClassroomStepTimer.reportStepSuccess(stepId, mLiveAiStepInfo)
            // Only this step's success dismisses the dialog, so it stays up from the cloud request
            // to the end of the chain.
            if(stepId == StepId.STEP_ID_LOW_DEVICE_CHECK){
                //最后一步结束时，隐藏全局Loading窗
                StepLoadingDialog.get().dismiss()
            }
        }
    }
}
