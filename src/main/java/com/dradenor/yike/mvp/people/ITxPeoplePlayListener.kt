package com.dradenor.yike.mvp.people

/** Playback events of the digital human: one appended piece starts / ends, the whole play ends. */
interface ITxPeoplePlayListener {
    fun startPlayAppendTxPeopleCall()
    fun endPlayAppendTxPeopleCall()
    fun endPlayTxPeopleCall()
}
