package com.syronix.airclass.services.`in`.ai

import com.syronix.airclass.services.abs.AbsServiceProvider

/**
 * The AI topic's last photo result (kept for the page that asks for it).
 */
interface IAiTopicResultCacheService : AbsServiceProvider {
    /** Forgets the last result, so a new page starts without one. */
    fun clearAiTopicResult()
}
