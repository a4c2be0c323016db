/*
 * Hosts one Lottie animation at a fixed dp size, centred in this frame, plays it once and then
 * closes itself after a delay or on tap. show starts playback and posts a dismiss Runnable on a
 * main-looper Handler. dismiss cancels that Runnable, stops the animation, runs onComplete and
 * removes this view from a FrameLayout parent. release does the same cleanup without the callback
 * or removal, and runs automatically when the view detaches from its window.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.dradenor.yike.mvp.plugin.group_pk.GroupPkLog
import com.dradenor.yike.mvp.plugin.group_pk.utils.GroupPkAnimAssetResolver

/**
 * 带 Lottie 动画的浮动视图：尺寸固定 [QUESTION_INTRO_WIDTH_DP] x [QUESTION_INTRO_HEIGHT_DP] dp，
 * 居中于父布局，显示指定时长后自动关闭并移除
 */
class PkQuestionIntroView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val lottieView: LottieAnimationView

    /**
     * Uses the main looper so the delayed dismiss touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Held so that dismiss and release can cancel the pending auto-close.
     */
    private var dismissRunnable: Runnable? = null

    /** 关闭时的回调 */
    var onComplete: (() -> Unit)? = null

    companion object {
        const val QUESTION_INTRO_WIDTH_DP = 195f
        const val QUESTION_INTRO_HEIGHT_DP = 130f
    }

    init {
        val lottie = GroupPkAnimAssetResolver.resolveQuestionIntroLottie()
        lottieView = LottieAnimationView(context).apply {
            // The asset path comes from GroupPkAnimAssetResolver, not from a layout attribute.
            setAnimation(lottie.assetJsonPath)
            // 不循环
            repeatCount = 0
            // A tap closes the view early, and dismiss removes the posted timer so it does not
            // fire afterwards.
            setOnClickListener { dismiss() }
        }
        val w = dpToPx(QUESTION_INTRO_WIDTH_DP)
        val h = dpToPx(QUESTION_INTRO_HEIGHT_DP)
        val params = LayoutParams(w, h)
        params.gravity = Gravity.CENTER
        addView(lottieView, params)
    }

    /**
     * toInt truncates, for example 195dp at density 2.75 gives 536.25, stored as 536px.
     */
    private fun dpToPx(dp: Float): Int =
        (dp * resources.displayMetrics.density).toInt()

    /**
     * 开始播放动画，durationMs 后关闭视图并回调 onComplete
     */
    fun show(durationMs: Long = 2000L) {
        GroupPkLog.i("[STATE] PkQuestionIntroView show")
        lottieView.playAnimation()
        dismissRunnable = Runnable { dismiss() }
        handler.postDelayed(dismissRunnable!!, durationMs)
    }

    /**
     * 显示在屏幕最上面三分之一处，durationMs 后自动关闭
     * @param containerHeightPx 容器高度，用于计算上三分之一位置
     */
    fun showAtTopThird(containerHeightPx: Int, durationMs: Long = 2000L) {
        // For a 1200px container this sets -200px, moving the centre from 600px up to 400px, which
        // is the one-third line.
        translationY = -(containerHeightPx / 6f) // 中点上移 1/6，即中线在上 1/3 处
        show(durationMs)
    }

    /**
     * Unlike dismiss, this does not invoke onComplete or remove the view.
     */
    fun release() {
        dismissRunnable?.let { handler.removeCallbacks(it) }
        dismissRunnable = null
        lottieView.cancelAnimation()
    }

    fun dismiss() {
        GroupPkLog.i("[STATE] PkQuestionIntroView dismiss")
        dismissRunnable?.let { handler.removeCallbacks(it) }
        dismissRunnable = null
        lottieView.cancelAnimation()
        // The callback runs before the view leaves its parent.
        onComplete?.invoke()
        // 从父布局移除自身
        val parent = parent
        // Only a FrameLayout parent is handled. Under any other parent the view stays attached.
        if (parent is FrameLayout) {
            parent.removeView(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching cancels the pending auto-close, so onComplete is not called for a view removed
        // by other code.
        release()
    }
}
