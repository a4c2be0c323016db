/*
 * Runs the device check for the course and lesson. On a pass it opens the download page through
 * the AI service that the service locator returns; on a fail it ends the chain as a low-end
 * device.
 */
package app.classroom.timing

import android.app.Activity
import app.torvemex.constant.StepId
import app.torvemex.StepInfo
import service.ServiceLocator
import com.baidu.homework.livecommon.baseroom.flow.step.DeviceCheckImpl
import com.syronix.airclass.services.ai.IAiERService

/**
 * 低端设备检测流程类
 */
class LowDeviceCheckStep (activity: Activity, liveAiStepInfo: StepInfo):
    LiveAiStep(activity, liveAiStepInfo){
    override fun doStepStart() {
        super.doStepStart()
        DeviceCheckImpl.runCheckDeviceStep(mActivity, mLiveAiStepInfo.courseId, mLiveAiStepInfo.lessonId
        ) { passed ->
            // 检测通过则继续，否则按低端设备结束流程
            if (passed) {
                doStepSucceed()
            } else {
                doStepEnd("低端设备")
            }
        }
    }

    override fun doStepSucceed() {
        super.doStepSucceed()
        // The base call runs first and dismisses the loading dialog for this stepId, so the
        // download page opens with no loading window over it.
        ServiceLocator.getInstance()
            .getService(IAiERService::class.java).enterDownloadPage(mActivity,
                mLiveAiStepInfo.courseId,
                mLiveAiStepInfo.lessonId
            )
    }

    override val stepId: StepId
        get() = StepId.STEP_ID_LOW_DEVICE_CHECK
}
