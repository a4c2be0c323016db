/*
 * Shows a Lottie loading animation inside the shared answer-result view base class. The layout
 * inflated by getLayoutRes is handed to initView, which binds the animation view. showAnim then
 * loads the fixed loading asset and plays it, or jumps to its last frame. closePage chains
 * removing the view and dropping the activity reference. releaseLottieView stops and detaches the
 * animation and clears the path, so a later showAnim has to set it again.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.live

import android.view.LayoutInflater
import android.view.View
import com.baidu.homework.base.BaseAppContext
import com.example.lib_teach_base_plugin.R
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.AnswerResultCommonView
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.task.IDependItem
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.task.BasicTaskExecutor
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.task.DependentTask
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.task.LogicTaskExecutor
import navigator.ActivityNavigator

/**
 *@description loading动画
 */
class PrClassCommonLoadingView(type: Int) : AnswerResultCommonView<Int>(type), View.OnClickListener {
    private val TAG = PrClassCommonLoadingView::class.java.simpleName
    /**
     * Empty until processAnim assigns the asset path, and cleared again in releaseLottieView.
     */
    private var loadingLottiePath = ""
    /**
     * Null before initView and after releaseLottieView, so the safe calls on it do nothing at
     * those times.
     */
    private var loadingView: SecureLottieAnimationView? = null

    private fun playLoadingAnim() {
        loadingView?.run {
            setAnimation(loadingLottiePath)
            performPlayAnim(this)
        }
    }


    override fun initView(rootView: View) {
        loadingView = rootView.findViewById(R.id.pre_class_loading_view)
        // Registering a listener makes the root clickable, so taps on it are consumed here instead
        // of reaching views underneath.
        rootView.setOnClickListener(this)
    }

    // 播放动画抽出
    private fun performPlayAnim(lottieAnimationView: SecureLottieAnimationView) {
        // 条件满足时不播放，直接跳到最后一帧
        if (ActivityNavigator.shouldSkipAnim(BaseAppContext.getApplication())) {
            lottieAnimationView.setProgress(1f)
        } else {
            lottieAnimationView.playAnimation()
        }
    }


    override fun changeSkin() {

    }


    override fun getLayoutRes(): View {
        // Inflated with a null parent, so the layout params on the XML root are not resolved
        // against any container.
        return LayoutInflater.from(activity).inflate(R.layout.pre_class_common_loading_layout, null)
    }

    fun closePage() {
        // Chains two steps: release() is listed first, then the activity reference is dropped.
        LogicTaskExecutor(BasicTaskExecutor())
            .execute(DependentTask()
                .then(object : IDependItem {
                    override fun apply() {
                        //移除view
                        release()
                    }
                })
                .then(object : IDependItem {
                    override fun apply() {
                        //取消activity的引用
                        if (activity != null) {
                            setActivity(null)
                        }
                    }
                })
            )

    }

    override fun onClick(v: View?) {

    }

    override fun showAnim() {
        // Any exception from loading or playing the asset is logged here rather than thrown to the
        // caller.
        try {
            processAnim()

        } catch (e: Exception) {
            getLog().e(TAG, "showAnim exception : $e")
        }
    }

    /**
     * 播放loading动画
     */
    private fun processAnim() {
        loadingLottiePath = "common_loading/common_loading.json"
        playLoadingAnim()
    }


    override fun releaseLottieView() {
        super.releaseLottieView()
        loadingView?.run {
            pauseAnimation()
            removeLottieListener()
            removeAllAnimatorListeners()
            // Nulled inside run, so a repeated call skips the whole block.
            loadingView = null
        }
        loadingLottiePath = ""
    }

}
