package com.baidu.homework.activity.web.actions.audio2.impl.play

import com.baidu.homework.activity.web.actions.audio2.impl.record.PlayError

/**
 * The observers of playback events. Each notification goes to a copy of the list, so an observer
 * may detach itself while being told.
 */
class PlayCallbackSubject {

    private val observers: ArrayList<IPlayCallback> = arrayListOf()

    fun attach(observer: IPlayCallback?) {
        observer?.let { observers.add(it) }
    }

    fun detach(observer: IPlayCallback?) {
        observers.remove(observer)
    }

    /** Replaces every observer with this one. */
    fun setCallback(observer: IPlayCallback?) {
        observers.clear()
        observer?.let { observers.add(it) }
    }

    fun notifyOnPlayStart(url: String?) {
        ArrayList(observers).forEach { it.onPlayStart(url) }
    }

    fun notifyOnPlayStop(url: String?) {
        ArrayList(observers).forEach { it.onPlayStop(url) }
    }

    fun notifyOnPlayComplete(url: String?) {
        ArrayList(observers).forEach { it.onPlayComplete(url) }
    }

    fun notifyOnPlayError(error: PlayError?) {
        ArrayList(observers).forEach { it.onPlayError(error) }
    }

    fun release() {
        observers.clear()
    }
}
