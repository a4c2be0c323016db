package com.dradenor.yike.mvp.commoninteract.model

/** The room's ids that every common interaction submission carries. */
class CommonInteractBaseData(
    @JvmField var courseId: Long,
    @JvmField var lessonId: Long,
    @JvmField var liveRoomId: Long,
    @JvmField var classId: Long,
    @JvmField var groupId: Long
)
