package com.dradenor.yike.mvp.hx.lianmaimulti.bean

/** The body of a multi-link video mic signal (38010–38015): the student it is about. */
class VideoMultiMicBean {
    var studentUid: Long = 0
}
