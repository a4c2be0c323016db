/*
 * Turns live-class signal messages into actions on a single interactive popup view. setData is the
 * entry point. It parses the message payload and may close the previous popup. When there is no
 * view, or the view's pid differs, and the message is a show op, it builds a new view from the
 * factory. It then dispatches by opType through show. The current view and its extra data are
 * shared state: closeView clears both, so the next show op starts fresh. Observers registered on
 * the activity's view model in init force-close the popup or push full-screen changes, and
 * onDestroy unregisters them.
 */
package com.dradenor.yike.mvp.commoninteract.plugin

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.syronix.plugin.helper.H5ParseDataHelper
import com.syronix.plugin.model.AlriLixData
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractBaseData
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractExtraData
import com.dradenor.yike.mvp.commoninteract.type.CloseFrom
import com.dradenor.yike.mvp.commoninteract.view.AbsCommonInteractView
import com.dradenor.yike.mvp.commoninteract.view.CommonInteractViewFactory
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant
import com.dradenor.yike.mvp.h5.service.IFePluginComponentService
import com.dradenor.yike.mvp.plugin.common.util.MvpStat
import com.dradenor.yike.mvp.util.InteractShowStat
import java.lang.ref.WeakReference
import org.json.JSONObject
import service.ServiceLocator
import stat.ErrorCode2
import stat.EventReporter
import logging.Logger
import lcs.message.LcsModel

class CommonInteractPlugin(
    pptContainer: ViewGroup?,
    interactContainer: ViewGroup?,
    activity: Activity?,
    commonData: CommonInteractBaseData
) : PluginPresenterV2<Activity?>(activity) {
    val L: Logger = Logger("CommonInteractPlugin", true)
    var pptContainer: ViewGroup? = null
    var interactContainer: ViewGroup?
    var commonData: CommonInteractBaseData
    var mCommonInteractView: AbsCommonInteractView? = null
    /**
     * Kept by the screen-mode observer so that a view created later starts in the current mode.
     */
    var mIsFullScreen = false
    var mExtraData: CommonInteractExtraData? = null
    var viewModel: LivingRoomViewModel? = null
    var mStartShowTime: Long = 0

    /**
     * 延迟获取的前端插件组件服务
     */
    private val useNa: WeakReference<IFePluginComponentService> by lazy {
        WeakReference(ServiceLocator.getInstance().getService(IFePluginComponentService::class.java))
    }
    /**
     * Any emitted value closes the popup; the value itself is ignored.
     */
    var forceFinishObserver: Observer<Long> = object : Observer<Long>  {
        override fun onChanged(t: Long) {
            //强制关闭弹窗
            closeView(CloseFrom.FORCE_CLOSE_BTN)
        }
    }
    var mFullScreenListener: Observer<LivingRoomViewModel.ScreenMode> =
        object : Observer<LivingRoomViewModel.ScreenMode>  {
            override fun onChanged(status: LivingRoomViewModel.ScreenMode) {
                // Only the full mode counts as full screen; every other mode sets false.
                mIsFullScreen = status == LivingRoomViewModel.ScreenMode.full
                mCommonInteractView?.updateFullScreenStatus(mIsFullScreen)
            }
        }

    init {
        this.pptContainer = pptContainer
        this.interactContainer = interactContainer
        this.commonData = commonData
        // The activity is cast to FragmentActivity and used as the lifecycle owner, so another
        // Activity type throws a ClassCastException. With a null activity no observers are
        // registered and viewModel stays null.
        if (activity != null) {
            viewModel = LivingRoomViewModel.of(activity as FragmentActivity)
            viewModel?.forceFinishLiveData?.observe(activity as LifecycleOwner, forceFinishObserver)
            viewModel?.orientationChangeLiveData?.observe(activity as LifecycleOwner, mFullScreenListener)
        }
    }

    private fun needCloseLast(data: AlriLixData?): Boolean {
        // Only opType 1 closes the previous popup. opType 0, although shown like 1 in show, does
        // not.
        return data != null && data.opType == 1
    }

    /**
     * 按 opType 分发处理：1 展示，3 更新，5 关闭（0 按 1 处理）
     */
    private fun show(
        data: AlriLixData?,
        lcsModel: LcsModel?,
        pid: Int,
        courseId: Long,
        lessId: Long
    ) {
        data?.let {
            var opType = it.opType
            // A missing or zero opType is treated as a show. For example, opType 0 runs the same
            // branch as 1.
            if (opType == 0) {
                opType = 1
            }
            // Values other than 1, 3 and 5 do nothing, and no consumption trace is recorded for
            // them.
            when (opType) {
                1 -> {
                    statLcs(it)
                    showPerformance(MvpStat.E8A_043, pid, courseId, lessId)
                    showView(it)
                    mStartShowTime = System.currentTimeMillis()
                    traceEvent(lcsModel)
                }
                3 -> {
                    updateView(it)
                    traceEvent(lcsModel)
                }
                5 -> {
                    statLcs(it)
                    closeView(CloseFrom.LCS)
                    traceEvent(lcsModel)
                }
                else -> {}
            }
        }
    }

    private fun showPerformance(errorCode: ErrorCode2, pid: Int, courseId: Long, lessId: Long) {
        // isMix is always reported as "1".
        EventReporter.report(errorCode,
            "lessonID", lessId.toString(),
            "courseID", courseId.toString(),
            "pid", pid.toString(),
            "isMix", "1"
        )
    }

    /**
     * 展示弹窗
     */
    private fun showView(data: AlriLixData) {
        mCommonInteractView?.show(data, commonData)
    }

    private fun hideView() {
        mCommonInteractView?.hide()
    }

    private fun statLcs(data: AlriLixData?) {
        // The interactid comes from the JSON string; optLong yields 0 when the key is absent,
        // while malformed JSON throws JSONException.
        val interactId = if (data != null && !TextUtils.isEmpty(data.data)) {
            JSONObject(data.data).optLong("interactid")
        } else {
            0L
        }
        InteractShowStat.statShow(interactId.toString(), data!!.pid.toString(), data.opType)
    }

    /**
     * 消息消费结束埋点
     *
     * @param lcsModel lcs消息
     */
    private fun traceEvent(lcsModel: LcsModel?) {
        // from 为 3 的消息不埋点
        if (lcsModel != null && lcsModel.from == 3) {
            return
        }
        // A null lcsModel is still passed to the trace.
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(lcsModel)
    }

    /**
     * 更新内容
     */
    private fun updateView(data: AlriLixData?): Boolean {
        // Returns false when there is no current view.
        return mCommonInteractView?.update(data) ?: false
    }

    /**
     * 关闭
     */
    fun closeView(from: CloseFrom?) {
        L.e("closeView", from?.name)
        mCommonInteractView?.close(from)
        // Dropping the reference makes isActiveShow return false and lets the next show op in
        // setData build a new view. Clearing mExtraData stops anything from being carried over.
        mCommonInteractView = null
        mExtraData = null
    }

    /**
     * 是否正在处于显示过程中
     */
    fun isActiveShow(): Boolean {
        // A missing view counts as not showing.
        return if (mCommonInteractView == null) {
            false
        } else mCommonInteractView?.isShowing() ?: false
    }

    /**
     * 当老师点击课件区的任何控制按钮，建议取消弹出弹窗
     */
    override fun notNeedPop() {
        // Only the current view is flagged; a view created afterwards starts without the flag.
        mCommonInteractView?.setForceClose(true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        L.d("onDestroy", "插件 destory")
        super.onDestroy(owner)
        // The view is torn down after the base class, and the observers are removed last.
        mCommonInteractView?.onDestory()
        viewModel?.forceFinishLiveData?.removeObserver(forceFinishObserver)
        viewModel?.orientationChangeLiveData?.removeObserver(mFullScreenListener)
    }

    fun setData(pid: Int, lcsModel: LcsModel, courseId: Long, lessonId: Long) {
        // A message without data is dropped with no effect.
        val data = lcsModel.data ?: return
        val parseH5data = H5ParseDataHelper.parseH5Data(data)
        // The message id and sign number are stamped onto the parsed data before it reaches the
        // view.
        parseH5data?.msgId = lcsModel.msg_id
        parseH5data?.signo = lcsModel.sign_no
        //如果是需要关闭上一次互动弹窗的情况,需要马上关闭
        if (needCloseLast(parseH5data)) {
            // The view is closed but the reference is kept. If the pid matches, the creation check
            // below is skipped and the show op goes to this same view.
            mCommonInteractView?.close(CloseFrom.NEW_INTERACT)
        }

        //如果是本次新老互动或者旧的CommonInteractView 已经被close,那么只创建新的
        if (mCommonInteractView == null || mCommonInteractView?.getPid() != pid) {
            //第一次的弹窗，或与上次pid不一致
            if (parseH5data != null) {
                // Only show ops build a view. Update or close ops that arrive with no view reach
                // show and do nothing, because every view call there is null-safe.
                if (parseH5data.opType == 1) {
                    L.d("setData", "creat new CommonInteractView：" + pid)
                    // The extra data is read from the outgoing view before it is replaced, so a
                    // pid change carries it over. After closeView it is null.
                    mExtraData = mCommonInteractView?.getExtraData()
                    mCommonInteractView = CommonInteractViewFactory.getCommonInteractView(pid)
                    // The container and full-screen state are set before the extra data and before
                    // show renders the popup.
                    mCommonInteractView?.setContainer(
                        activity, pptContainer, interactContainer, mIsFullScreen
                    )
                    mCommonInteractView?.setExtraData(mExtraData)
                }
            }
        }

        // Dispatch runs even when no view was created or the data failed to parse.
        show(parseH5data, lcsModel, pid, courseId, lessonId)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is forwarded to the current view, if there is one.
        mCommonInteractView?.onActivityResult(requestCode, resultCode, data)
    }
}
