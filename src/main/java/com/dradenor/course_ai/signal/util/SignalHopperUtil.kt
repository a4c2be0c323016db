/*
 * Filters a message list in place, keeping only messages whose ext map holds INTERACT_ACTION_KEY
 * mapped to INTERACT_ACTION.
 */
package com.dradenor.course_ai.signal.util

import com.dradenor.yike.mvp.video.message.MediaMessage

const val INTERACT_ACTION = 3

const val INTERACT_ACTION_KEY = "interact_action"

/**
 * Removes every message that is not marked as an AI interact action.
 */
fun checkInteractAction(mediaMessages: MutableList<MediaMessage>) {
    // Removing through the iterator avoids the ConcurrentModificationException that list.remove
    // inside a for-each loop would raise.
    val iterator = mediaMessages.iterator()
    while (iterator.hasNext()) {
        if (!isAiAction(iterator.next())) {
            iterator.remove()
        }
    }
}

private fun isAiAction(message: MediaMessage): Boolean {
    val extMap = message.ext
    if (extMap != null && extMap.containsKey(INTERACT_ACTION_KEY)) {
        // The safe cast gives null for any non-Int value, such as a Long 3 or the string "3", so
        // those messages are removed.
        val action = extMap[INTERACT_ACTION_KEY] as? Int
        return action != null && action == INTERACT_ACTION
    }
    return false
}
