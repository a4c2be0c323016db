package com.dradenor.course_ai.player.interfacePlayer

/**
 * The AI room player's controller bar.
 */
interface IAiControllerBarServiceImpl {
    /** Shows the student's credits on the bar. */
    fun showScore(score: Int)
}
