/*
 * One process-wide list of listeners for picked sections. dispatch hands the picked item to every
 * listener in the order they were added.
 */
package com.dradenor.course_ai.service.menu.helper

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem
import java.util.concurrent.CopyOnWriteArrayList

/** Tells who listens which section of the catalogue menu the student picked. */
class AIMenuListenerManager private constructor() {
    /**
     * A copy-on-write list lets a listener add or remove listeners while a dispatch is running.
     * The running loop keeps going over the snapshot it started with.
     */
    private val listeners = CopyOnWriteArrayList<(VideoDirectoryItem) -> Unit>()

    fun addListener(listener: (VideoDirectoryItem) -> Unit) {
        // The same lambda instance added twice is kept once, so it hears each pick only once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: (VideoDirectoryItem) -> Unit) {
        listeners.remove(listener)
    }

    fun dispatch(videoDir: VideoDirectoryItem) {
        listeners.forEach { it(videoDir) }
    }

    companion object {
        private val INSTANCE = AIMenuListenerManager()

        @JvmStatic
        fun getInstance(): AIMenuListenerManager = INSTANCE
    }
}
