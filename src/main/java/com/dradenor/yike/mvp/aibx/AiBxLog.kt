package com.dradenor.yike.mvp.aibx

import logging.Logger

/** The log of the room's answer interactions. */
object AiBxLog {
    @JvmField
    val L = Logger("AiBx", true)
}
