package com.dradenor.yike.mvp.people

/** Told once when the digital human has drawn its first frame. */
interface ITxPeopleFirstFrameListener {
    fun peopleHaveFirstFrame()
}
