package com.dradenor.yike.mvp.commoninteract

/** The business type of each open common interaction, by lesson and plugin id (sent with its answer). */
object CommonInteractBizTypeManager {
    private val bizTypes = HashMap<String, Int>()

    @JvmStatic
    fun setBizType(courseId: Long, lessonId: Long, pid: Int, bizType: Int) {
        bizTypes["${courseId}_${lessonId}_$pid"] = bizType
    }

    @JvmStatic
    fun getBizType(courseId: Long, lessonId: Long, pid: Int): Int = bizTypes["${courseId}_${lessonId}_$pid"] ?: 0
}
