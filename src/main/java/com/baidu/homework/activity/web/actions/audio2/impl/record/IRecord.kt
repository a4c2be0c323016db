/*
 * Defines the contract for a recorder that is driven by start, pause, resume and stop calls and
 * reports through registered callbacks. By default, stopRecord passes isAuto as false.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.record

import android.app.Activity

interface IRecord {
    fun addRecordCallback(iRecordCallback: IRecordCallback?)
    fun getMediaPath(localRecordId: String): String?
    fun isRecording(): Boolean
    fun pauseRecord()
    fun release()
    fun removeRecordCallback(iRecordCallback: IRecordCallback?)
    fun resumeRecord()
    fun setRecordCallback(iRecordCallback: IRecordCallback?)
    fun startRecord(activity: Activity?)
    fun stopRecord(isStopNotify: Boolean, isAuto: Boolean = false)
}
