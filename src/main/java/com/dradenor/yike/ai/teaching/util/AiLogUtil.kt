package com.dradenor.yike.ai.teaching.util

import logging.Logger

/**
 * The AI topic pages' log.
 */
object AiLogUtil {
    @JvmStatic
    val l = Logger("aiTopic", true)
}
