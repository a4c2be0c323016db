package com.dradenor.yike.mvp.commoninteract.type

/** The `right` value a submission sends to (and gets back from) the server. */
enum class ServerRightTypeEnum(val type: Int) {
    RightAnswer(1),
    WrongAnswer(2),
    NoSubmit(4)
}
