package com.dradenor.yike.mvp.record.service.score

import logging.Logger

/** The mixed-class room credits' log. */
object MixScoreLog {
    @JvmField
    val L = Logger("mix-score", true)
}
