package com.dradenor.yike.mvp.plugin.onwall

/**
 * A step of the teacher's answer wall: the answers shown (by student uid, in page order) and the
 * page, or the student whose answer is enlarged or turned.
 */
class AnswerOnWallData {
    var action: String? = null
    var answerMap: LinkedHashMap<Long, AnswerOnWallItem>? = null
    var answer_current_page: Int = 1
    var studentUid: Long = 0
    /** The angle with a three-letter unit, e.g. "90deg". */
    var rotate: String = "0deg"
}

/** One student's answer on the wall: text, or a picture's address when isPicture is 1. */
class AnswerOnWallItem {
    var studentUid: Long = 0
    var studentName: String? = null
    var avatar: String? = null
    var answer: String? = null
    var isPicture: Int = 0
    var rotate: String = "0deg"
}
