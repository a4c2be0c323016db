package com.dradenor.yike.mvp.plugin.lottie.data

/** An effect to play: [type] names its animation (assets "mix_lottie/<type>.json"). */
data class ShowLottieData(val type: String)
