/*
 * Shows a Lottie animation in a full-screen PopupWindow that dismisses itself when the animation
 * ends. Construction inflates the layout, builds the window, and loads and starts the animation
 * straight away, holding the Context only weakly. show puts the window over an anchor and calls
 * playAnimation again. close can be repeated and leaves the object reusable. release tears
 * everything down, nulls every reference and turns later close and release calls into no-ops.
 */
package com.dradenor.yike.ai.teaching.view

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.airclass.lib_component_ai_learning.R
import com.dradenor.yike.ai.teaching.AITeachingUtil

import java.lang.ref.WeakReference

/**
 * 使用 PopupWindow 实现的自定义 LottieAnimationView 全屏展示工具类。
 * - 动画播放一次后自动关闭
 * - 可选设置全屏背景
 * - 支持手动关闭
 *
 * 使用方式：
 * val lottiePopup = LottieFullScreenPopup(activity, lottieRes, folder)
 * lottiePopup.show(binding.root, true)
 * 手动关闭：lottiePopup.close()
 */
class LottieFullScreenPopup(
    context: Context, private val lottieRes: String = "", private val folder: String = ""
) {
    private val TAG = "LottieFullScreenPopup"

    private var popupWindow: PopupWindow? = null
    private var lottieView: SecureLottieAnimationView? = null
    private var rootView: View? = null    // 持有 rootView 引用，用于设置背景
    /**
     * Held weakly so this helper does not keep the Context alive; if the reference is already
     * cleared when init runs, no views or window are created and later calls act on null
     * references.
     */
    private val contextRef = WeakReference(context)
    /**
     * Set only at the end of release; close and release check it and return early.
     */
    private var isReleased = false // 标记是否已释放资源

    init {
        initPopupWindow()
    }

    /**
     * 初始化 PopupWindow
     */
    private fun initPopupWindow() {
        val context = contextRef.get() ?: return
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent because the PopupWindow becomes its container.
        rootView = inflater.inflate(R.layout.ai_teaching_full_lottie_layout, null, false)
        // 获取自定义 LottieAnimationView
        lottieView = rootView?.findViewById(R.id.full_screen_lottie_view)

        // 创建 PopupWindow
        popupWindow = PopupWindow(
            rootView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        ).apply {
            // An alpha-0 drawable gives the window a background without covering the content; any
            // visible backdrop comes from the root view's background set in show.
            setBackgroundDrawable(ColorDrawable(Color.argb(0, 0, 0, 0)))
            isOutsideTouchable = false
            // Overrides the focusable flag passed to the constructor, so the window does not take
            // input focus.
            isFocusable = false
            // A value of 0 turns off the window's enter and exit animation, so the popup appears
            // and disappears at once.
            animationStyle = 0
        }
        // 配置 LottieAnimationView
        configLottieAnimation()
    }

    /**
     * 配置 LottieAnimationView：加载资源、播放动画、监听播放完成。
     */
    private fun configLottieAnimation() {
        lottieView?.apply {
            // 1. 加载 Lottie 动画资源
            this.imageAssetsFolder = folder // 动画资源文件夹
            // The assets folder is set before the JSON is loaded so that image references inside
            // the animation resolve against it.
            this.setAnimation(lottieRes) // 动画 JSON 文件名

            // 2. 启动动画
            this.playAnimation()

            // 3. 动画播放完毕自动关闭
            this.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The end of the animation dismisses the window through close, which only
                    // cancels and dismisses, so the popup stays ready for another show.
                    close() // 自动关闭
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * 显示全屏 Lottie PopupWindow。
     * @param anchorView PopupWindow 锚定的基础视图。
     */
    fun show(anchorView: View, hasBackground: Boolean) {
        // 释放后仍调用 show 时记录错误日志
        if (isReleased) {
            // This only logs, and execution continues; after release the references below are
            // null, so the remaining calls have nothing to act on.
            AITeachingUtil.l.e(TAG, "PopupWindow 已释放，无法再次显示")
        }
        if (hasBackground) {
            // The background goes on the inflated root, not the window, and nothing removes it, so
            // once set it stays for later shows.
            rootView?.setBackgroundResource(R.drawable.ai_teaching_full_lottie_bg)
        }
        // Centred with zero offsets; the anchor only supplies the window token, and the
        // MATCH_PARENT size makes the window fill the screen.
        popupWindow?.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
        // 开始播放动画
        lottieView?.playAnimation()
    }

    /**
     * 手动关闭全屏 Lottie PopupWindow。
     */
    fun close() {
        if (isReleased) return
        lottieView?.cancelAnimation() // 取消动画
        // The window is dismissed only when it is showing, so calling close before show, or twice,
        // does nothing beyond cancelling the animation.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    /**
     * 释放资源：彻底关闭 PopupWindow 并清理引用
     */
    fun release() {
        if (isReleased) return

        // This runs before isReleased is set; otherwise close's own guard would skip it.
        close() // 1. 关闭窗口

        lottieView?.apply { // 2. 清理动画相关资源
            // Listeners are removed before the animation is cancelled again, so this second cancel
            // cannot reach the listener that calls close.
            removeAllAnimatorListeners()
            cancelAnimation()
            clearAnimation()
        }

        popupWindow?.apply {  // 3. 释放窗口
            setOnDismissListener(null)
            dismiss()
        }

        popupWindow = null  // 4. 释放所有引用
        lottieView = null
        rootView = null
        contextRef.clear()
        // Set last; from here on show only logs, and close and release return at once.
        isReleased = true
    }
}
