/*
 * Delivers recording lifecycle events to a list of registered IRecordCallback observers. attach
 * and detach add or remove one observer, while setCallback replaces the whole list with at most
 * one. Each notify method returns early when nothing is registered. Error and stop events end the
 * session: after delivering them, the list is cleared through release, so later events reach no
 * one until observers are attached again.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.record

/**
 * 描述:录音回调
 * 包名:com.baidu.homework.activity.web.actions.audio2.impl.record
 */
class RecordCallbackSubject {

    /**
     * Duplicates are allowed: attaching the same observer twice makes it receive each event twice,
     * and detach removes only its first occurrence.
     */
    private val observers: ArrayList<IRecordCallback> = arrayListOf()

    /**
     * 注册观察者
     * @param observer
     */
    fun attach(observer: IRecordCallback?) {
        observer?.run {
            observers.add(this)
        }
    }

    /**
     * 注销观察者
     * @param observer
     */
    fun detach(observer: IRecordCallback?) {
        // Removing null or an observer that was never attached leaves the list unchanged.
        observers.remove(observer)
    }

    fun setCallback(observer: IRecordCallback?) {
        // Clearing first means that passing null detaches everyone and registers nothing.
        observers.clear()
        observer?.run {
            observers.add(this)
        }
    }

    fun notifyOnRecordError(errorCode: RecordError?) {
        if (observers.isEmpty()) {
            return
        }
        // Iterates over a copy, so an observer may attach or detach inside its callback without
        // changing the list being looped over.
        val tmpObservers: ArrayList<IRecordCallback> = ArrayList(observers)
        for (observer in tmpObservers) {
            observer.onRecordError(errorCode)
        }
        // Runs only after every observer has been told, so an error ends all registrations at
        // once.
        release()
    }

    fun notifyOnRecordInnerStart(callId: String?, path: String?) {
        if (observers.isEmpty()) {
            return
        }
        for (observer in observers) {
            observer.onRecordInnerStart(callId, path)
        }
    }

    fun notifyOnRecordPause(callId: String?, path: String?) {
        if (observers.isEmpty()) {
            return
        }
        for (observer in observers) {
            observer.onRecordPause(callId, path)
        }
    }

    fun notifyOnRecordResume(callId: String?, path: String?) {
        if (observers.isEmpty()) {
            return
        }
        for (observer in observers) {
            observer.onRecordResume(callId, path)
        }
    }

    fun notifyOnRecordStart(callId: String?, path: String?) {
        if (observers.isEmpty()) {
            return
        }
        for (observer in observers) {
            observer.onRecordStart(callId, path)
        }
    }

    fun notifyOnRecordStop(
        callId: String?,
        reason: String?,
        time: Int,
        fileSize: Long,
        isSuccess: Boolean,
        event: String
    ) {
        if (observers.isEmpty()) {
            return
        }
        // Copies the list for the same reason as the error path, because observers often react to
        // the final stop event.
        val tmpObservers: ArrayList<IRecordCallback> = ArrayList(observers)
        for (observer in tmpObservers) {
            observer.onRecordStop(callId, reason, time, fileSize, isSuccess, event)
        }
        // After a stop, later time or volume notifications find the list empty and return at once.
        release()
    }

    fun notifyOnRecordTime(time: Int) {
        if (observers.isEmpty()) {
            return
        }
        for (observer in observers) {
            observer.onRecordTime(time)
        }
    }

    fun notifyOnRecordVolume(volume: Int) {
        if (observers.isEmpty()) {
            return
        }
        for (observer in observers) {
            observer.onRecordVolume(volume)
        }
    }

    fun release() {
        observers.clear()
    }
}
