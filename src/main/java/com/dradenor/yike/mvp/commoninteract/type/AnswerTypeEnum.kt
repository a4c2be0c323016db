package com.dradenor.yike.mvp.commoninteract.type

/** The answer result popup's kind (its `type`, read by the answer-result view as answerType). */
enum class AnswerTypeEnum(val type: Int) {
    AnswerRight(0),
    NotAnswer(1),
    NotPartake(2),
    Partake(3),
    AnswerWrong(4)
}
