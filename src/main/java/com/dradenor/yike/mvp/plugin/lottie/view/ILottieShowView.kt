package com.dradenor.yike.mvp.plugin.lottie.view

/** Shows one effect at a time. */
interface ILottieShowView {
    fun isShowing(): Boolean

    /** Plays the effect named [type]. */
    fun show(type: String)

    /** The video went full screen ([full]) or back: the effect keeps to the visible area. */
    fun onPositionChange(full: Boolean)
}
