/*
 * Implements every IRecordCallback method with an empty body. A caller can subclass it and
 * override only the recording events it needs, such as onRecordStop, and the rest are ignored.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.record

/** An IRecordCallback that ignores every event; override the ones you need. */
open class RecordAdapter : IRecordCallback {
    override fun onRecordStart(id: String?, path: String?) {}
    override fun onRecordInnerStart(id: String?, path: String?) {}
    override fun onRecordPause(id: String?, path: String?) {}
    override fun onRecordResume(id: String?, path: String?) {}
    override fun onRecordStop(id: String?, path: String?, duration: Int, size: Long, userStop: Boolean, event: String) {}
    override fun onRecordTime(time: Int) {}
    override fun onRecordVolume(i: Int) {}
    override fun onRecordError(e: RecordError?) {}
}
