package com.dradenor.yike.mvp.commoninteract.model

/** One fill-blank answer as submitted: the typed content, the right answer and the time taken (ms). */
class InsertCardAnswer {
    var duration: Long = 0
    var content: String? = null
    var correctAnswer: String? = null
}
