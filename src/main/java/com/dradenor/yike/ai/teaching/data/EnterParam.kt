package com.dradenor.yike.ai.teaching.data

import android.content.Intent

/**
 * What the AI tutor's pages are opened with: the lesson, its exam, and the boot and question
 * data already fetched.
 */
data class EnterParam(
    val courseId: Long,
    val lessonId: Long,
    val examId: Long,
    val bootJson: String,
    val questionJson: String,
) {
    fun putIntoIntent(intent: Intent) {
        intent.putExtra(KEY_COURSE_ID, courseId)
        intent.putExtra(KEY_LESSON_ID, lessonId)
        intent.putExtra(KEY_EXAM_ID, examId)
        intent.putExtra(KEY_BOOT, bootJson)
        intent.putExtra(KEY_QUESTION, questionJson)
    }

    companion object {
        private const val KEY_COURSE_ID = "ai_teaching_course_id"
        private const val KEY_LESSON_ID = "ai_teaching_lesson_id"
        private const val KEY_EXAM_ID = "ai_teaching_exam_id"
        private const val KEY_BOOT = "ai_teaching_boot"
        private const val KEY_QUESTION = "ai_teaching_question"

        /** The param an intent carries, or null when it carries none. */
        @JvmStatic
        fun fromIntent(intent: Intent?): EnterParam? {
            val boot = intent?.getStringExtra(KEY_BOOT) ?: return null
            return EnterParam(
                intent.getLongExtra(KEY_COURSE_ID, 0L),
                intent.getLongExtra(KEY_LESSON_ID, 0L),
                intent.getLongExtra(KEY_EXAM_ID, 0L),
                boot,
                intent.getStringExtra(KEY_QUESTION) ?: "{}",
            )
        }
    }
}
