/*
 * Checks connectivity, then requests course data for the stored course and lesson, and starts the
 * room-info step once the request succeeds. Any failure goes through doStepEnd, which also
 * dismisses the loading dialog that the base class shows when this step starts.
 */
package app.classroom.timing

import android.app.Activity
import app.torvemex.constant.StepId
import app.torvemex.StepInfo
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.NetUtils
import com.baidu.homework.livecommon.util.ToastUtil2
import app.neterror.NetErrorHinter
import app.request.CourseDataRequest
import app.callback.ResultCallback

/**
 * 双云请求流程类
 */
class CloudRequestStep (activity: Activity, liveAiStepInfo: StepInfo):
    LiveAiStep(activity, liveAiStepInfo){
    override fun doStepStart() {
        super.doStepStart()
        // Without a connection no request is sent: the user sees a toast and the chain stops here.
        if(!NetUtils.isNetworkConnected()) {
            ToastUtil2.showToast("网络异常，请检查您的网络情况后重试")
            doStepEnd("网络异常")
            return
        }

        CourseDataRequest(mActivity, mLiveAiStepInfo.courseId, mLiveAiStepInfo.lessonId,
            object : ResultCallback<Any> {
                override fun onResult(t: Any?) {
                    // 两个云请求完成
                    doStepSucceed()
                }

                /**
                 * 请求失败，直接结束流程
                 */
                override fun onError(error: String?, netError: NetError?) {
                    // 网络错误，由于网络不好可能导致请求超时，直接弹Toast提示
                    NetErrorHinter.showNetError(mActivity, netError);

                    // The reason joins the error text and the NetError through string templates,
                    // so a null on either side appears as "null" in the reported string; netError
                    // is also passed on for the failure report.
                    doStepEnd("$error $netError", netError)
                    return
                }
            }).request()
    }

    override fun doStepSucceed() {
        super.doStepSucceed()
        // 两个云请求完成
        RoomInfoStep(mActivity, mLiveAiStepInfo).doStepStart()
    }

    override val stepId: StepId
        get() = StepId.STEP_ID_DOUBLE_CLOUD_REQUEST

}
