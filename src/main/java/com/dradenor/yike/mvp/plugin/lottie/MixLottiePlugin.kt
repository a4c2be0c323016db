/*
 * Plays an animation in the given container when a live-room message arrives. showLottie skips
 * low-performance devices, builds one LottieShowView lazily, and refuses to start while one is
 * already showing; once past the performance check, it ends the message's signal trace in either
 * case. Full-screen changes are passed to the view as position changes. The container starts
 * hidden.
 */
package com.dradenor.yike.mvp.plugin.lottie

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.yike.mvp.animation.ILivingRoomComponentAnimExecutorDispatchComponentService
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant
import com.dradenor.yike.mvp.mix.service.ICourseAreaStreamService
import com.dradenor.yike.mvp.plugin.lottie.data.ShowLottieData
import com.dradenor.yike.mvp.plugin.lottie.view.ILottieShowView
import com.dradenor.yike.mvp.plugin.lottie.view.LottieShowView
import service.ServiceLocator
import lcs.message.LcsModel
import performance.PerformanceChecker

open class MixLottiePlugin(private val container: ViewGroup, private val act: Activity?) :
    PluginPresenterV2<Activity>(act) {

    companion object {
        const val TAG = "MixLottiePlugin"

        /**
         * Lets the view ask for state at show time: whether the Activity is gone, whether
         * course-area video is showing, and whether the room is in full screen. A missing service
         * reads as false.
         */
        interface LottieRequest {

            fun isRelease(): Boolean

            fun isVideoVisible(): Boolean

            fun isFull(): Boolean
        }
    }

    init {
        container.visibility = View.GONE
    }

    private var view: ILottieShowView? = null

    /**
     * 显示动效
     */
    fun showLottie(lcsModel: LcsModel, info: ShowLottieData) {
        // Exceptions from the performance check are swallowed, so the animation is still tried.
        // The low-performance return comes before endTrace, so in that case the trace is not
        // ended.
        try {
            if (PerformanceChecker.isLowPerformance(act)) {
                ToastUtil2.showToast("当前设备性能较低，暂不支持此互动哦")
                return
            }
        } catch (e: Exception) {
        }

        initView()

        if (view?.isShowing() == true) {
            // 结束追踪
            endTrace(lcsModel)
            MixLottieLog.l.e(TAG, "当前正在显示，暂不重复展示！")
            return
        }

        view?.show(info.type)

        // 结束追踪
        endTrace(lcsModel)
    }

    fun onFullScreenChange(full: Boolean) {
        MixLottieLog.l.e(TAG, "全屏切换：$full")
        view?.onPositionChange(full)
    }

    private fun initView() {
        // Only one view is ever built per plugin, and later calls reuse it.
        if (view != null) return

        view = LottieShowView(container, object : LottieRequest {
            override fun isRelease(): Boolean {
                if (activity == null || activity?.isFinishing == true) {
                    return true
                }

                return false
            }

            override fun isVideoVisible(): Boolean {
                return ServiceLocator.getInstance().getService(ICourseAreaStreamService::class.java)
                    ?.isStreamVideoShowing() == true
            }

            override fun isFull(): Boolean {
                return ServiceLocator.getInstance()
                    .getService(ILivingRoomComponentAnimExecutorDispatchComponentService::class.java)
                    ?.isInFullScreenStatus() == true
            }
        })
    }

    /**
     * 结束 trace 追踪
     */
    private fun endTrace(model: LcsModel?) {
        try {
            SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(model)
        } catch (e: Exception) {
        }
    }

}
