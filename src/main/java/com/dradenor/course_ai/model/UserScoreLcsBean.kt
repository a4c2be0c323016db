package com.dradenor.course_ai.model

/**
 * The score signal (31027): the student [uid] earned [score] and now has [totalScore].
 */
data class UserScoreLcsBean(
    val uid: Long = 0L,
    val score: Int = 0,
    val totalScore: Int = 0,
)
