package com.dradenor.yike.mvp.plugin.chat2

import logging.Logger

/** Log of the mixed-class chat. */
object MixChatLog {
    @JvmField
    val L: Logger = Logger("MixChat", true)
}
