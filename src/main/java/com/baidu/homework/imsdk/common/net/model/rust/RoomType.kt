package com.baidu.homework.imsdk.common.net.model.rust

/** The kind of classroom a signal connection is opened for; the connection's settings differ by kind. */
enum class RoomType {
    /** The plain live room (the connection's defaults). */
    NORMAL_ROOM,
    /** The mixed (mvp) class room. */
    MIX_ROOM,
    /** The recorded live-broadcast room (lbk). */
    LBP_ROOM,
    /** The AI-tutor room, whose signals are read from a signal file along the video. */
    AI_ROOM
}
