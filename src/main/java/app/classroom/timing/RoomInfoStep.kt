/*
 * Builds the room information from the stored step info through AiRoomConstructor. When its
 * callback reports a result, it starts the app-update step; on an error it shows a counted network
 * hint and ends the chain.
 */
package app.classroom.timing

import android.app.Activity
import app.torvemex.constant.StepId
import app.torvemex.StepInfo
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.aienterroom.constructor.AiRoomConstructor
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import app.neterror.NetErrorHinter
import app.callback.ResultCallback

/**
 * 获取房间信息流程类
 */
class RoomInfoStep (activity: Activity, liveAiStepInfo: StepInfo):
    LiveAiStep(activity, liveAiStepInfo){
    override fun doStepStart() {
        super.doStepStart()
        //前面流程校验都通过了，准备获取房间信息
        AiRoomConstructor(
            mActivity, mLiveAiStepInfo,
            object : ResultCallback<LiveAiRoomInfo> {
                override fun onResult(liveAiRoomInfo: LiveAiRoomInfo?) {
                    // The returned room info is not inspected here, so any onResult call, even
                    // with null, counts as success.
                    doStepSucceed()
                }

                override fun onError(error: String?, netError: NetError?) {
                    // 房间信息请求失败，直接弹Toast提示
                    NetErrorHinter.showNetErrorCounted(mActivity, netError);

                    // The reason string joins error and netError the same way as in the cloud
                    // request, and netError is passed on so that the failure report carries it.
                    doStepEnd("$error $netError", netError)
                    return
                }
            }).start()
    }

    override fun doStepSucceed() {
        super.doStepSucceed()
        AppUpdateStep(mActivity, mLiveAiStepInfo).doStepStart()
    }

    override val stepId: StepId
        get() = StepId.STEP_ID_ROOM_INFO_REQUEST

}
