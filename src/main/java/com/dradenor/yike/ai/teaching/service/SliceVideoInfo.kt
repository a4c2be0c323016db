package com.dradenor.yike.ai.teaching.service

/**
 * One video of the AI tutor: its id or kind (a slice id of the stage, or "h5action" for what a
 * page asks to play) and the urls (ts parts) played one after another.
 */
data class SliceVideoInfo(
    val bizType: String,
    val urlList: List<String>,
)
