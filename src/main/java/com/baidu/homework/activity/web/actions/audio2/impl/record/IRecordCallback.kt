package com.baidu.homework.activity.web.actions.audio2.impl.record

/** Events of one recording. */
interface IRecordCallback {
    /** Recording was asked to start (the file is chosen). */
    fun onRecordStart(id: String?, path: String?)

    /** The recorder really started. */
    fun onRecordInnerStart(id: String?, path: String?)

    fun onRecordPause(id: String?, path: String?)

    fun onRecordResume(id: String?, path: String?)

    /**
     * The recording ended: [duration] seconds, [size] bytes; [userStop] true when the caller
     * stopped it, false when it stopped by itself ([event]: limit, inactive, ...).
     */
    fun onRecordStop(id: String?, path: String?, duration: Int, size: Long, userStop: Boolean, event: String)

    /** Seconds recorded so far. */
    fun onRecordTime(time: Int)

    /** Input level 0..100. */
    fun onRecordVolume(i: Int)

    fun onRecordError(e: RecordError?)
}
