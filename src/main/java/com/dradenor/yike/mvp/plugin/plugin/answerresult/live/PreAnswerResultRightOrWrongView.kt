/*
 * Shows the outcome of a pre-class interactive question as Lottie animations plus a sound effect.
 * The PreInteractResultInfo passed to the constructor decides the branch in processAnim. A correct
 * answer plays the right-answer panel, the left and right flag animations and the success sound;
 * any other value plays only the wrong-answer panel and a different sound. initView binds the
 * views, schedules an automatic close after four seconds and wires the close icon to the same
 * closePage. closePage removes the view and clears the activity, and releaseOthers reports the
 * close to mCallback when one is set.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.live

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.livecommon.util.SoundEffectManager
import com.example.lib_teach_base_plugin.R
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.plugin.plugin.answerresult.PreInteractResultInfo
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.AnswerResultCommonView
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.task.IDependItem
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.task.BasicTaskExecutor
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.task.DependentTask
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.task.LogicTaskExecutor
import navigator.ActivityNavigator

class PreAnswerResultRightOrWrongView(resultInfo : PreInteractResultInfo) : AnswerResultCommonView<PreInteractResultInfo>(resultInfo), View.OnClickListener {
    private val TAG = PreAnswerResultRightOrWrongView::class.java.simpleName
    /**
     * Compared against resultInfo.isCorrect; any value other than 1, for example 0 or 2, takes the
     * wrong-answer branch.
     */
    private val ANSWER_RIGHT_TAG = 1
    private var ANSWER_WRONG_TAG = 0
    private var leftFlagAnim: SecureLottieAnimationView? = null
    private var rightFlagAnim: SecureLottieAnimationView? = null
    private var panelAnim: SecureLottieAnimationView? = null
    /**
     * Both panel fields stay empty until processAnim picks the right or wrong assets;
     * releaseLottieView resets the path.
     */
    private var panelLottieImageAssetsFolder = ""
    private var panelLottiePath = ""
    private var closeIv: ImageView? = null

    override fun onClick(v: View?) {

    }

    private fun playFlagAnim() {
        playLeftFlagAnim()
        playRightFlagAnim()
    }

    private fun playLeftFlagAnim() {
        leftFlagAnim?.run {
            visibility = View.VISIBLE
            // The image folder is set before the JSON is loaded, so the images the animation
            // references are looked up in that folder.
            setImageAssetsFolder("mix_interaction_left_flag_result/images/")
            setAnimation("mix_interaction_left_flag_result/mix_interaction_left_flag.json")
            performPlayAnim(this)
        }
    }

    private fun playRightFlagAnim() {
        rightFlagAnim?.run {
            visibility = View.VISIBLE
            setImageAssetsFolder("mix_interaction_right_flag_result/images/")
            setAnimation("mix_interaction_right_flag_result/mix_interaction_right_flag.json")
            performPlayAnim(this)
        }
    }

    private fun playPanelAnim() {
        panelAnim?.run {
            setImageAssetsFolder(panelLottieImageAssetsFolder)
            setAnimation(panelLottiePath)
            performPlayAnim(this)
        }
    }

    /**
     * 根据不同的结果展示不同的动画
     */
    private fun processAnim() {
        if (resultInfo.isCorrect == ANSWER_RIGHT_TAG) {
            // Paths are filled only when empty, so a path already chosen is kept. For example,
            // with isCorrect 1 and an empty path, the right panel assets load, then the panel,
            // both flags and the success sound play.
            if (TextUtils.isEmpty(panelLottiePath)) {
                panelLottieImageAssetsFolder = "pre_interat_panel_right_result/images/"
                panelLottiePath = "pre_interat_panel_right_result/pre_interat_panel_right.json"
            }
            playPanelAnim()
            playFlagAnim()
            SoundEffectManager.getInstance().playSound(R.raw.mix_interaction_success_sound)
        } else {
            // For example, with isCorrect 0, the wrong panel assets load, no flags are shown, and
            // the refuel sound plays.
            if (TextUtils.isEmpty(panelLottiePath)) {
                panelLottieImageAssetsFolder = "pre_interat_panel_wrong_result/images/"
                panelLottiePath = "pre_interat_panel_wrong_result/pre_interat_panel_wrong.json"
            }
            playPanelAnim()
            SoundEffectManager.getInstance().playSound(R.raw.mix_interaction_refuel_sound)
        }
    }


    override fun getLayoutRes(): View {
        // A null parent means the layout params on the XML root are not applied against any
        // container.
        return LayoutInflater.from(activity).inflate(R.layout.pre_answer_result_right_wrong_layout, null)
    }

    override fun initView(rootView: View) {
        leftFlagAnim = rootView.findViewById(R.id.mix_plugin_result_left_flag_anim)
        rightFlagAnim = rootView.findViewById(R.id.mix_plugin_result_right_flag_anim)
        panelAnim = rootView.findViewById(R.id.mix_plugin_result_panel_anim)
        closeIv = rootView.findViewById(R.id.mix_plugin_result_close_iv)
        //自动隐藏倒计时
        mBaseHandler?.postDelayed({
            getLog().d(TAG, "onAnimationEnd ")
            closePage()
        }, 4000)
        closeIv?.setOnClickListener { closePage() }
        // The listener makes the root clickable, so taps on it are consumed instead of passing to
        // views underneath.
        rootView.setOnClickListener(this)
    }

    private fun closePage() {
        // Chains two steps: release() is listed first, then the activity reference is cleared.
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

    /**
     * 关闭回调
     */
    override fun releaseOthers() {
        super.releaseOthers()
        // An exception thrown by the callback is caught and logged, so it does not escape
        // releaseOthers.
        try {
            mCallback?.also {
                getLog().e("close", "关闭互动题结果反馈弹窗回调不为空！")
                it.onClosed()
            } ?: run {
                getLog().e("close", "关闭互动题结果反馈弹窗回调为空！")
            }

        } catch (e: Exception) {
            getLog().e("close", e.toString())
        }
    }

    /**
     * 释放动画view
     */
    override fun releaseLottieView() {
        super.releaseLottieView()
        // Only the panel animation is stopped and detached here; the field is nulled inside run,
        // so a second call skips it.
        panelAnim?.run {
            pauseAnimation()
            removeLottieListener()
            removeAllAnimatorListeners()
            panelAnim = null
        }
        panelLottiePath = ""
    }

    override fun showAnim() {
        try {
            // Failures while choosing assets, playing animations or playing sounds are logged
            // rather than thrown.
            processAnim()
        } catch (e: Exception) {
            getLog().e(TAG, "showAnim exception : $e")
        }
    }

    override fun changeSkin() {

    }


    private fun performPlayAnim(lottieAnimationView: SecureLottieAnimationView) {
        // When shouldSkipAnim returns true, setProgress(1f) shows the final frame at once instead
        // of playing the animation.
        if (ActivityNavigator.shouldSkipAnim(BaseAppContext.getApplication())) {
            lottieAnimationView.setProgress(1f)
        } else {
            lottieAnimationView.playAnimation()
        }
    }


}
