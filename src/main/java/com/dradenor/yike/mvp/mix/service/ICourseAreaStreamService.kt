package com.dradenor.yike.mvp.mix.service

/** The courseware area's stream: whether the teacher's video shows there now. */
interface ICourseAreaStreamService {
    fun isStreamVideoShowing(): Boolean
}
