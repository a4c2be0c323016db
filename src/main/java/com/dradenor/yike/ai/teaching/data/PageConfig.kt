package com.dradenor.yike.ai.teaching.data

import com.dradenor.yike.ai.teaching.service.SliceVideoInfo

/**
 * One page of the AI tutor's flow: its url (with stage and index), the video slices of its stage,
 * and the configs the page asks for on load.
 */
data class PageConfig(
    val url: String,
    val stage: String,
    val index: String,
    val sliceList: List<SliceVideoInfo>,
    val bootConfig: String,
    val questionConfig: String,
    val extraConfig: String,
)
