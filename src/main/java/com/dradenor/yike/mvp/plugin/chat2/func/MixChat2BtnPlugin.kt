/*
 * Presenter for the chat buttons: it builds a MixChatBtnView inside the container, registers
 * itself as that view's click listener and sends clicks to the ChatFuncRequest. At construction it
 * reads the cached signal for the lesson and, if the host has switched on only-see-teacher,
 * applies that state to the view. The update methods and the click handler act on the view until
 * onDestroy releases it and sets it to null.
 */
package com.dradenor.yike.mvp.plugin.chat2.func

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache
import com.baidu.homework.livecommon.baseroom.model.Signalrestore
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.chat2.MixChatInputData
import com.dradenor.yike.mvp.plugin.chat2.MixChatLog
import com.dradenor.yike.mvp.plugin.chat2.func.view.MixChatBtnView
import com.dradenor.yike.mvp.plugin.chat2.func.view.ToastView
import com.dradenor.yike.mvp.plugin.common.util.MvpStat
import stat.EventReporter

/**
 * <p>
 * 融合2.0 聊天按钮 中转器
 * </p>
 */
class MixChat2BtnPlugin(
    private val container: ViewGroup,
    private val chatArea: ViewGroup?,
    private val inputData: MixChatInputData,
    private val request: ChatFuncRequest,
    private val diffConfigure: DiffConfigure
) : PluginPresenterV2<Activity>(inputData.mActivity), View.OnClickListener {

    /**
     * Null after onDestroy, which turns every later update into a no-op.
     */
    private var chatBtnView: MixChatBtnView? = null
    private var toastView: ToastView? = null

    init {
        initView()
    }

    private fun initToastView() {
        if (toastView == null && chatArea != null) {
            toastView = ToastView(chatArea)
        }
    }

    private fun initView() {
        chatBtnView = MixChatBtnView(container, diffConfigure, this)
        try {
            // A missing cache entry, a value of the wrong type or a null feature status throws
            // here and is swallowed by the empty catch, so the view still gets built with default
            // state.
            val signalrestore = SignalCache.getInstance().getValue(inputData.getCourseId(),
                inputData.getLessonId()) as Signalrestore
            val chatOnlySeeTeacher = signalrestore.featureStatus.chatOnlySeeTeacher
            MixChatLog.L.e(TAG, "主讲配置只看老师开关：$chatOnlySeeTeacher")
            if (chatOnlySeeTeacher != null) {
                val switchVal = chatOnlySeeTeacher.switchVal
                val status = chatOnlySeeTeacher.status
                // Only-see-teacher is turned on only when both the switch value and the status are
                // 1; any other pair leaves the view unchanged.
                if (switchVal == 1 && status == 1) {
                    updateOnlySeeTeacherCtlStatus(true)
                }
            }
        } catch (e: Exception) { }
    }

    override fun onClick(v: View) {
        // The only-teacher toggle is handled before the enable check, so it still works while the
        // send countdown is running.
        if (v.id == R.id.imgOnlyTeacher) {
            // Reads the tag held by the view; after release this is false, so the toast and the
            // report describe the toggle as off.
            val onlyTeacherTag = chatBtnView?.getOnlyTeacherTag() ?: false
            ToastUtil2.showToast("已" + (if (onlyTeacherTag) "开启" else "关闭") + "只看老师评论")
            // The event is reported as "1" when on and "0" when off.
            EventReporter.report(MvpStat.HVR_004, "onlyTeacher", if (onlyTeacherTag) "1" else "0")
            request.onlyTeacher(onlyTeacherTag)
        } else {
            // Blocks the hot-word and input actions while sending is disabled; this also holds
            // when no chat service is registered, because the request then returns false.
            if (!request.checkBtnEnable()) {
                MixChatLog.L.e(TAG, "在倒计时，不进行后续热词/弹输入框操作")
                return
            }
            // A click on the hot-word view opens the hot-chat panel; a click on the input view
            // closes it and opens the send view in the container; clicks on any other id are
            // ignored.
            if (v.id == diffConfigure.hotWordClickView()) {
                request.showHotChatView(true, v)
            } else if (v.id == diffConfigure.inputClickView()) {
                request.showHotChatView(false, v)
                request.showSendView(container)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The parent is torn down first, then both views are released and dropped so that later
        // calls find nothing to act on.
        super.onDestroy(owner)
        chatBtnView?.release()
        toastView?.release()
        toastView = null
        chatBtnView = null
    }

    fun updateShutUpStatus(shutUp: Boolean) {
        chatBtnView?.updateShutUpStatus(shutUp)
    }

    fun updateOnlySeeTeacherCtlStatus(onlySeeTeacher: Boolean) {
        chatBtnView?.updateOnlySeeTeacherCtlStatus(onlySeeTeacher)
    }

    companion object {
        const val TAG = "MixChat2BtnPlugin"
    }
}
