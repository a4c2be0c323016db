package com.dradenor.yike.mvp.plugin.lottie

import logging.Logger

/** Log of the room's effects. */
object MixLottieLog {
    @JvmField
    val l: Logger = Logger("MixLottie", true)
}
