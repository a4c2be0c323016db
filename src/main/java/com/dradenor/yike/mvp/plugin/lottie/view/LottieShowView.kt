/*
 * Loads an effect's Lottie composition synchronously from assets, adds a one-shot
 * LottieAnimationView to the container and plays it. The end listener removes it again. isShowing
 * reports whether a view is held, and onPositionChange reapplies the layout when the video enters
 * or leaves full screen. layoutParams decides the size from the request's full-screen and
 * video-visible state. dismiss cancels the view, removes it and hides the container, whether the
 * end listener calls it or outside code does.
 */
package com.dradenor.yike.mvp.plugin.lottie.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.dradenor.yike.mvp.plugin.lottie.MixLottieLog
import com.dradenor.yike.mvp.plugin.lottie.MixLottiePlugin

/**
 * Plays an effect's animation (assets "mix_lottie/<type>.json") once over [container], which
 * shows while it plays. Over the full-screen video the effect fills the container; otherwise it
 * keeps to the courseware part when the video shows beside it.
 */
class LottieShowView(
    private val container: ViewGroup,
    private val request: MixLottiePlugin.Companion.LottieRequest
) : ILottieShowView {

    private var lottieView: LottieAnimationView? = null

    override fun isShowing(): Boolean = lottieView != null

    override fun show(type: String) {
        // Nothing is loaded or added once the room is released.
        if (request.isRelease()) return
        val path = "$DIR/$type.json"
        // Parses on the calling thread; a missing or broken asset gives a null value plus the
        // exception, which is logged and the show skipped.
        val result = LottieCompositionFactory.fromAssetSync(container.context, path)
        val composition = result.value
        if (composition == null) {
            MixLottieLog.l.e(TAG, "no animation for effect $type: ${result.exception}")
            return
        }
        val view = LottieAnimationView(container.context)
        view.setComposition(composition)
        // Zero repeats, so the view plays once and then onAnimationEnd removes it.
        view.repeatCount = 0
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }
        })
        container.addView(view, layoutParams(request.isFull()))
        container.visibility = View.VISIBLE
        lottieView = view
        view.playAnimation()
    }

    private fun layoutParams(full: Boolean): FrameLayout.LayoutParams {
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        if (!full && request.isVideoVisible() && container.width > 0) {
            // the video takes the right quarter of the room beside the courseware
            lp.width = container.width * 3 / 4
            lp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        return lp
    }

    override fun onPositionChange(full: Boolean) {
        lottieView?.layoutParams = layoutParams(full)
    }

    /**
     * With no view held, this only hides the container.
     */
    fun dismiss() {
        lottieView?.let {
            it.cancelAnimation()
            container.removeView(it)
        }
        lottieView = null
        container.visibility = View.GONE
    }

    companion object {
        const val TAG = "LottieShowView"
        const val DIR = "mix_lottie"
    }
}
