package com.dradenor.course_ai.model

/**
 * The score signal (31027): the student [uid] earned [score] and now has [totalScore].
 */
data class UserScoreLcsBean(
    @JvmField val uid: Long = 0L,
    @JvmField val score: Int = 0,
    @JvmField val totalScore: Int = 0,
)
