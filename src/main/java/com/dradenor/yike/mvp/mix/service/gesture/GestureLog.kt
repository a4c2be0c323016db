package com.dradenor.yike.mvp.mix.service.gesture

import logging.Logger

/** Log of the room's gestures (scrolls and taps that move the chat or the control bar). */
object GestureLog {
    @JvmField
    val L: Logger = Logger("MixGesture", true)
}
