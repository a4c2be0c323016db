package com.baidu.homework.activity.web.actions.audio2.model

import androidx.annotation.Keep

/**
 * 描述:播放/录制音频文件信息
 * 包名:com.baidu.homework.activity.web.actions.audio2.model
 */
@Keep
data class AudioInfo(
    val path: String,//路径
    val duration: Int,//时长
    val size: Long//大小
)
