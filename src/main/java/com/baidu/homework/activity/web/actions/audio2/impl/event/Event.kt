package com.baidu.homework.activity.web.actions.audio2.impl.event

/**
 * eName holds each stop reason's string; it is a var, so reassigning it changes the shared
 * constant.
 */
enum class Event(
        var eName: String
) {
    //录音被打断
    INTERRUPT("interrupt"),

    //app 从前台切到后台,录音中断
    INACTIVE("inactive"),

    //录音到达限制时长
    LIMIT("limit"),

    //录音发生错误
    ERROR("error"),

    //手动结束
    MANUAL("manual"),
    ;
}
