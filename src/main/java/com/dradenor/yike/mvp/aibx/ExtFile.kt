/*
 * Adds extension helpers to Lottie and PAG animation views for loading, releasing and finishing
 * animations. For both view types, playOrShowLastFrame compares the device recommend type with the
 * NOT_RECOMMEND value. On a match it jumps to the final frame, and otherwise it plays the
 * animation.
 */
package com.dradenor.yike.mvp.aibx

import android.content.Context
import com.baidu.homework.belvozo.config.DeviceRecommendType
import com.baidu.homework.belvozo.config.HybridPageListener
import com.airbnb.lottie.LottieCompositionFactory
import com.syronix.widget.SecureLottieAnimationView
import org.libpag.PAGView

fun SecureLottieAnimationView.loadLottieFromNetwork(
    context: Context,
    url: String,
    onSuccess: () -> Unit = {},
    onFailure: (Throwable) -> Unit = {}
) {
    // The Lottie task sets the loaded composition on this view before calling onSuccess and passes
    // failures straight to onFailure.
    val lottieTask = LottieCompositionFactory.fromUrl(context, url)
    lottieTask.addListener { composition ->
        this.composition = composition
        onSuccess()
    }
    lottieTask.addFailureListener(onFailure)
}


fun SecureLottieAnimationView.release() {
    try {
        this.pauseAnimation()
        this.cancelAnimation()
        this.setImageAssetDelegate(null)
        this.removeAllAnimatorListeners()
    } catch (e: Exception) {
        // Exceptions during teardown are logged and swallowed.
        this.log.e("", "lottie release and by catch")
    }
}

/**
 * 显示最后一帧
 */
fun SecureLottieAnimationView.showLastFrame() {
    if (this.isAnimating) {
        this.cancelAnimation()
    }
    // Progress 1.0 is the end of the animation, so the view holds on its last frame.
    this.progress = 1.0f
}

/**
 * 播放or停止播放
 */
fun SecureLottieAnimationView.playOrShowLastFrame() {
    if (HybridPageListener.Device.recommendType() == DeviceRecommendType.NOT_RECOMMEND.feTypeVal) {
        showLastFrame()
    } else {
        this.playAnimation()
    }
}


fun PAGView.playOrShowLastFrame() {
    if (HybridPageListener.Device.recommendType() == DeviceRecommendType.NOT_RECOMMEND.feTypeVal) {
        this.showLastFrame()
    } else {
        this.play()
    }
}

fun PAGView.release() {
    this.stop()
    // With the composition cleared, a later showLastFrame does nothing until a new composition is
    // set.
    this.composition = null
}

fun PAGView.showLastFrame() {
    // Without a composition, the view is left as it is.
    if (this.composition != null) {
        this.setProgress(1.0)
        this.stop()
    }
}
