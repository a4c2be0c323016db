/*
 * Defines event codes that can be reported, and a helper that reports one of them with the course
 * and lesson ids. The helper sends nothing unless the lesson room switch says that course and
 * lesson pair is enabled.
 */
package com.dradenor.course_ai.utils

import com.baidu.homework.livecommon.baseroom.util.AiRoomSwitchHelper
import stat.ErrorCode2
import stat.EventReporter

class AIEvent {
    companion object {
        var K30_007: ErrorCode2 = ErrorCode2("实际进入口语课展示", "K30_007")

        var K30_008: ErrorCode2 = ErrorCode2("返回按钮点击", "K30_008")

        /**
         * 实时数字人展示
         */
        var K30_010: ErrorCode2 = ErrorCode2("实时数字人展示", "K30_010")

        /**
         * 查看报告按钮点击
         */
        var K30_006: ErrorCode2 = ErrorCode2("查看报告按钮点击", "K30_006")

        /**
         * 数字人加载成功
         */
        var C9D_388: ErrorCode2 = ErrorCode2("数字人加载成功", "C9D_388")

        fun sendSpeechEvent(
            event: ErrorCode2,
            courseId: Long,
            lessonId: Long,
            vararg params: String?
        ) {
            // An early return means a disabled pair produces no report at all, not even the ids.
            if (!AiRoomSwitchHelper.LessonRoomUtil.isEnabled(courseId, lessonId)) return

            // course and lesson ids go first, followed by the non-null params
            val list = mutableListOf<String>().apply {
                add("course_id")
                add("${courseId}")
                add("lesson_id")
                add("$lessonId")
                // Null params are skipped, so later values move up; e.g. courseId 5, lessonId 9,
                // params ("a", null, "b") gives course_id, 5, lesson_id, 9, a, b.
                params.forEach {
                    if (it != null) {
                        add(it)
                    }
                }
            }.toTypedArray()
            // The spread operator passes the array's entries as separate vararg arguments.
            EventReporter.report(
                event,
                *list
            )
        }
    }
}
