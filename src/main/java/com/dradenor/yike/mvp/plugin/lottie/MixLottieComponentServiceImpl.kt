/*
 * Sets up the live-room animation service when constructed. It takes the host context as the
 * Activity, inserts a CommonAlriLixComponent and a LottieComponent next to the root view, and
 * wraps the LottieComponent in a MixLottiePlugin. Full-screen changes from LivingRoomViewModel and
 * messages received through a MixLottieConsumer both reach that plugin, and showLottie forwards to
 * it. After onDestroy removes the observer and receiver and drops the plugin, later calls do
 * nothing.
 */
package com.dradenor.yike.mvp.plugin.lottie

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.lottie.consumer.MixLottieConsumer
import com.dradenor.yike.mvp.plugin.lottie.data.ShowLottieData
import com.dradenor.yike.mvp.plugin.lottie.view.CommonAlriLixComponent
import com.dradenor.yike.mvp.plugin.lottie.view.LottieComponent
import component.ComponentHost
import lcs.message.LcsModel

@ActivityNavigator(name = "直播间动效")
class MixLottieComponentServiceImpl(host: ComponentHost?) :
    AbsComponentService(host), IMixLottieService {

    var activity: Activity? = null

    override fun isRelease(): Boolean {
        if (activity == null || (activity?.isFinishing == true)) {
            return true
        }

        return false
    }

    private var mixLottiePlugin: MixLottiePlugin? = null

    private var fullScreenLiveDataO: Observer<LivingRoomViewModel.ScreenMode>? = null

    private var consumer: MixLottieConsumer? = null

    init {
        // The cast throws if the context is non-null but not an Activity. A null host or context
        // leaves activity null and skips all of the setup below.
        activity = host?.context as Activity?

        val parent = activity?.findViewById<ViewGroup>(R.id.fl_mvp_activity_root)?.parent

        activity?.let {
            // 添加动效到画布中
            val lottieComponent = LottieComponent(it)

            val cc = CommonAlriLixComponent(it)
            cc.id = R.id.ttl_h5_plugin
            if (parent != null) {
                val group = parent as ViewGroup
                // The views are added only when the root's parent already has at least two
                // children. Indexes 1 and 2 place the plugin container just above child 0 and the
                // animation layer above that, both at full size. Otherwise neither view is
                // attached, although the plugin is still created around the detached
                // LottieComponent.
                if (group.childCount >= 2) {
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    group.addView(cc, 1, layoutParams)
                    group.addView(lottieComponent, 2, layoutParams)
                }
            }

            mixLottiePlugin = MixLottiePlugin(lottieComponent, it)

            if (it is FragmentActivity) {
                // The Activity is the lifecycle owner here. The observer is kept in
                // fullScreenLiveDataO so that onDestroy can remove exactly this instance.
                LivingRoomViewModel.get(it).fullScreenLiveData.observe(
                    it,
                    Observer<LivingRoomViewModel.ScreenMode> { screenMode ->
                        onFullScreenChange(screenMode == LivingRoomViewModel.ScreenMode.full)
                    }.also {
                        fullScreenLiveDataO = it
                    }
                )
            }

            // 注册监听事件
            consumer = MixLottieConsumer(this)
            mixLottiePlugin?.registerReceiver(consumer!!)
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        fullScreenLiveDataO?.let {
            (activity as? FragmentActivity)?.let {
                LivingRoomViewModel.get(it).fullScreenLiveData.removeObserver(fullScreenLiveDataO!!)
            }
        }
        fullScreenLiveDataO = null

        mixLottiePlugin?.unRegisterReceiver(consumer)
        mixLottiePlugin = null
    }

    override fun onFullScreenChange(full: Boolean) {
        mixLottiePlugin?.onFullScreenChange(full)
    }

    override fun showLottie(type: LcsModel, info: ShowLottieData) {
        mixLottiePlugin?.showLottie(type, info)
    }

}
