package com.dradenor.course_ai.service.score

import logging.Logger

/** The AI room credits' log. */
object AiScoreLog {
    @JvmStatic
    val l = Logger("ai-score", true)
}
