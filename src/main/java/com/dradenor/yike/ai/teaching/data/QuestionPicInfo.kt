package com.dradenor.yike.ai.teaching.data

/**
 * A question's picture: where it is downloaded from, the question's tid, the cache file it goes
 * to, and whether the student already answered it.
 */
data class QuestionPicInfo(
    val url: String,
    val tid: String,
    val filePath: String,
    var isAnswered: Boolean = false,
)
