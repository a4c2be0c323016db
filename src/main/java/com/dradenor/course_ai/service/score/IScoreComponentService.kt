package com.dradenor.course_ai.service.score

/**
 * The AI room's credits (学分): the student's current total, updated by the score signal.
 */
interface IScoreComponentService {
    fun getScore(): Int

    /** A score signal: [uid] earned [score], now at [totalScore] (uid 0: the whole class). */
    fun updateScore(uid: Long, score: Int, totalScore: Int)
}
