/*
 * Holds Android clean switches. match is true only when the flag for a known type equals 1; any
 * other type returns false.
 */
package com.baidu.homework.activity.live.web

import androidx.annotation.Keep

@Keep
data class AndroidCleanConfig(
    val yikeVC: Long,
    val study: Int,
    val web: Int
) {
    fun match(type: Int): Boolean {
        return when (type) {
            TYPE_STUDY -> {
                study == 1
            }
            TYPE_WEB -> {
                web == 1
            }
            else -> false
        }
    }

    companion object {
        const val TYPE_STUDY = 1
        const val TYPE_WEB = 2
    }
}
