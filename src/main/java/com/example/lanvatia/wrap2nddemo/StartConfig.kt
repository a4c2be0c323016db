/*
 * Holds the evaluation start settings, with defaults matching the fallbacks in parseStartConfig.
 */
package com.example.lanvatia.wrap2nddemo

import java.io.Serializable

data class StartConfig(
    val lowSeek: Int = LanvatiaUtil.DEFAULT_LOW_SEEK,
    // 回调模式
    val callbackType: Int = 0,
    // 上传模式
    val uploadType: Int = 0,
    // 评测单元
    val unit: String = "",
) : Serializable
