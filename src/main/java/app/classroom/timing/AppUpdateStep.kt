/*
 * Runs the app-update check in the classroom entry chain: if the common service reports that an
 * update is needed, the step ends as a failure; otherwise it succeeds and hands off to the low-end
 * device check.
 */
package app.classroom.timing

import android.app.Activity
import app.torvemex.constant.StepId
import app.torvemex.StepInfo
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.common.CommonService

/**
 * app更新流程类
 */
class AppUpdateStep(activity: Activity, liveAiStepInfo: StepInfo):
    LiveAiStep(activity, liveAiStepInfo){
    override fun doStepStart() {
        super.doStepStart()
        // app升级
        val needUpdate = ServiceProvider.get(
            CommonService::class.java
        ).judgeAndDoUpdate("enterClass", "room")
        // The check returns its answer directly, so on an update the chain stops here and no later
        // step is started.
        if (needUpdate) {
            doStepEnd("需要先进行APP升级")
            return
        }
        doStepSucceed()
    }

    override fun doStepSucceed() {
        super.doStepSucceed()
        LowDeviceCheckStep(mActivity, mLiveAiStepInfo).doStepStart()
    }
    override val stepId: StepId
        get() = StepId.STEP_ID_APP_UPDATE
}
