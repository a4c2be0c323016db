/*
 * Pairs a cuidWhitelist with optional Android switches; both default to empty or null.
 */
package com.baidu.homework.activity.live.web

import androidx.annotation.Keep

@Keep
data class HybridCleanConfig(
    val cuidWhitelist: List<String> = emptyList(),
    val android: AndroidCleanConfig? = null
)
