/*
 * Draws a segmented score bar for live-class answer results and fills it one segment at a time.
 * Callers set the topic count and the two right-answer counts through the update methods, then
 * call createProgressBar once the view has been laid out. On the first global layout, the usable
 * width is split evenly by the topic count, and divider images are placed in panelFl at each
 * boundary. createProgressBar then adds one segment per index into progressPt, shows the earlier
 * segments at once, fades in the later ones through a chain of animation callbacks, and plays the
 * energy Lottie effect after the segment for the last right answer.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.livecommon.util.DensityUtils
import com.example.lib_teach_base_plugin.R
import com.syronix.widget.SecureLottieAnimationView

import logging.Logger

import util.ActivityNavigator

/**
 *课中直播问答结果积分条
 */
class MixInteractionProgressBar : FrameLayout {

    private val log = Logger("MixInteractionProgressBar", true)
    private var totalTopicCount : Int = 1// 一共多少个进度点
    private var averageWidth = 0 // 总宽度平均分
    private var averageProgressWidth = 0 //每一个进度块宽度
    private var totalWidth = 0 // 总宽度
    private var index: Int = 0 // 当前进度位置
    private var delayMillis: Long = 0L;
    private var hasDelay: Boolean = false;
    private var currentLabelRightNum: Int = 1 // 当前轮次的答对个数
    private var currentLabelPreRightNum: Int = 1 // 当前轮次的前一个的答对个数
    private lateinit var panelFl: FrameLayout
    private lateinit var progressPt: LinearLayout
    private lateinit var mContext:Context
    private var deviderWidth = 0 //间隔条的宽度
    private lateinit var energyAnim : SecureLottieAnimationView // 能量特效
    /**
     * Running sum of the widths of the segments added so far, used to place the energy effect at
     * the right edge of the newest segment.
     */
    private var energyMarginStart : Int = 0 // 能量的位置

    constructor(context: Context): super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        val inflate = LayoutInflater.from(context).inflate(R.layout.mix_interaction_progress_bar, this, true)
        panelFl = inflate.findViewById(R.id.mix_plugin_panel_round_fl)
        progressPt = inflate.findViewById(R.id.mix_plugin_round_progress_ll)
        energyAnim = inflate.findViewById(R.id.mix_plugin_result_energy_anim)
        deviderWidth = dpToPx(6f)
        // The listener removes itself, so widths and dividers are computed once. updateTopicCount
        // must therefore run before this first layout pass, or the earlier count is used. A count
        // of 0 makes the division below throw.
        progressPt?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                progressPt?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                totalWidth = progressPt.width - dpToPx(3f) * 2// 可优化为 layout的宽度 - 左右Margin
                // Integer division drops the remainder: a totalWidth of 600 with 4 topics gives
                // 150 per segment and dividers at 150, 300 and 450.
                averageWidth = totalWidth / totalTopicCount
                averageProgressWidth = averageWidth
                log.d("lh", "averageWidth = $averageWidth")
                log.d("lh", "averageProgressWidth = $averageProgressWidth")
                createDevider(panelFl)
            }
        })

    }

    /**
     * 生成间隔条
     */
    private fun createDevider(layout : FrameLayout) {
        // Adds totalTopicCount - 1 dividers, one at each inner boundary, and none for a single
        // topic.
        for (i in 1 until totalTopicCount) {
            val ite = tryGetItemDevider()
            val layoutParams = ite.layoutParams
            (layoutParams as LayoutParams).leftMargin = averageWidth * i
            // Reads the measured height of panelFl, which is set only after layout has run, as it
            // has inside the global layout callback.
            layoutParams.height = layout.height - dpToPx(5f)
            layoutParams.width = deviderWidth
            ite.layoutParams = layoutParams
            layout.addView(ite)
        }
    }

    fun createProgressBar() {
        // Recurses through index until it reaches totalTopicCount or currentLabelRightNum,
        // whichever is smaller. Segment heights come from panelFl, so the view must already be
        // laid out.
        if (index in 0..totalTopicCount - 1 && index < currentLabelRightNum) {
            val iv = tryGetItemProgressView()
            val layoutParams = iv.layoutParams
            (layoutParams as LinearLayout.LayoutParams).height = panelFl.height - dpToPx(6f)
            layoutParams.width = averageProgressWidth
            iv.scaleType = ImageView.ScaleType.FIT_XY
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            iv.alpha = 0f
            iv.layoutParams = layoutParams
            energyMarginStart += layoutParams.width
            progressPt.addView(iv)
            // The first matching branch wins. With 1 topic, index 0 gets allRids. With 2 topics,
            // the middle range 1..0 is empty, so index 1 gets lastRids.
            when (index) {
                0 -> {
                    if (totalTopicCount == 1 ) {
                        iv.setRids(iv.allRids)
                    } else {
                        iv.setRids(iv.leftRids)
                    }
                }
                in 1 ..totalTopicCount - 2 -> iv.setRids(iv.middleRids)
                totalTopicCount - 1 -> iv.setRids(iv.lastRids)
            }
            // Segments below currentLabelPreRightNum appear at once, and the next one is added in
            // the same call stack. The rest fade in one by one, each starting the next from its
            // animation end callback. Example: 4 topics, pre 1, right 3: segment 0 shows at once,
            // segment 1 fades in, then segment 2 fades in and starts the energy effect.
            if (index < currentLabelPreRightNum) {
                index++
                iv.alpha = 1f
                createProgressBar()
            } else {
                startAnim(iv, 0, object : AnimInterface {
                    override fun onAnimationEnd() {
                        index++
                        createProgressBar()
                    }
                })
            }
            val anim = energyAnim
            // index is read after the branch above, so on the instant path it has already been
            // advanced by this call and by deeper calls.
            if (index == currentLabelRightNum - 1) {
                val energyLayoutParams = anim.layoutParams as LayoutParams
                energyLayoutParams.height = panelFl.height + DensityUtils.dp2px(20f)
                energyLayoutParams.width = layoutParams.height * 15 / 19 // 按动画资源宽高比
                energyLayoutParams.gravity = Gravity.CENTER_VERTICAL
                // 最后一个进度时不显示特效
                if (totalTopicCount - 1 == index) {
                    anim.visibility = View.GONE
                } else {
                    // Shifts the effect 8dp left of the summed segment width, so with three 150px
                    // segments it starts 8dp before 450.
                    energyLayoutParams.marginStart = energyMarginStart - DensityUtils.dp2px(8f)
                    anim.layoutParams = energyLayoutParams
                    anim.visibility = View.VISIBLE
                    anim.setImageAssetsFolder("mix_interaction_energy_result/images/")
                    anim.setAnimation("mix_interaction_energy_result/mix_interaction_energy.json")
                    performPlayAnim(anim)
                }
            } else {
                anim.visibility = View.GONE
            }
        }
    }

    private fun performPlayAnim(lottieAnim : SecureLottieAnimationView) {
        // When this returns true, the effect jumps to its last frame instead of playing.
        if (ActivityNavigator.shouldSkipAnimation(BaseAppContext.getApplication())) {
            lottieAnim.progress = 1f
        } else {
            lottieAnim.playAnimation()
        }
    }

    /**
     * Fades view from transparent to opaque over 250ms and calls animInterface when it ends. i is
     * used only in the log line.
     */
    private fun startAnim(view: MixRoundImageView, i: Int, animInterface: AnimInterface) {
        val objectAnimator = ValueAnimator.ofFloat(0f, 1f)
        objectAnimator.addUpdateListener { animation ->
            view.alpha = animation.animatedValue as Float
        }
        objectAnimator.setTarget(view)
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                log.d("lh", "动画播放完毕，此时的view是第" + i + " 个")
                animInterface.onAnimationEnd()
            }
        })
        // hasDelay is never cleared in this class, so only the first fade in the view's lifetime
        // waits 250ms, and chained fades start right away.
        if (!hasDelay) {
            hasDelay = true
            delayMillis = 250
        } else {
            delayMillis = 0
        }
        objectAnimator.duration = 250
        objectAnimator.startDelay = delayMillis
        objectAnimator.start()
    }

    private fun tryGetItemDevider() : ImageView {
        val devider = ImageView(mContext)
        devider.setImageResource(R.drawable.mix_interaction_anim_devider_bg)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_VERTICAL
        devider.layoutParams = lp
        devider.scaleType = ImageView.ScaleType.FIT_XY
        return devider
    }

    private fun tryGetItemProgressView(): MixRoundImageView {
        val actionRoundView = MixRoundImageView(mContext)
        actionRoundView.setImageResource(R.drawable.mix_interaction_anim_progress_bg)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        actionRoundView.layoutParams = layoutParams
        return actionRoundView
    }


    fun dpToPx(dp: Float): Int {
        return  DensityUtils.dp2px(dp);
    }

    /**
     * Only stores the count. It affects widths only if set before the first global layout, while
     * createProgressBar reads it at each step.
     */
    fun updateTopicCount(total: Int) {
        totalTopicCount = total
        log.d("", "totalTopicCount = $totalTopicCount ,  currentLabelRightNum = $currentLabelRightNum" + ",  currentLabelPreRightNum = $currentLabelPreRightNum")
    }

    fun updateCurrentLabelRightNum(num : Int) {
        currentLabelRightNum = num
    }

    fun updateCurrentLabelPreRightNum(num : Int) {
        currentLabelPreRightNum = num
    }

    /**
     * Clears the segments and dividers, then detaches all of this view's own children, including
     * the inflated layout.
     */
    fun release() {
        progressPt.removeAllViews()
        panelFl.removeAllViews()
        removeAllViews()
    }

    interface AnimInterface {
        fun onAnimationEnd()
    }
}
