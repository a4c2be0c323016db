/*
 * Routes chat messages into on-screen bubbles. Student messages reuse one bubble per user id,
 * cached in this singleton's map, while teacher messages go to the toast view the caller passes
 * in. Both paths take their display time from the room cache config for the given room and lesson.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble

import android.content.Context

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.dradenor.yike.mvp.plugin.plugin.velnedex.VelneDexToastView
import com.dradenor.yike.mvp.plugin.plugin.velnedex.model.MessageInfo
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel

object ChatBubbleManger {

    /**
     * Keys look like "student_<uid>" and no entry is ever removed, so a uid's bubble keeps the
     * context and isPush from its first call.
     */
    private var interactBubbleViewHashMap = HashMap<String, IChatBubble<*>>()

    private fun getDisplayTime(roomId: Long, lessonId: Long): Long {
        return InitRoomCache.getInstance().getValue(roomId, lessonId).appConfig.chat.displayChatTime
    }

    fun hideBubble() {
        for (bubble in interactBubbleViewHashMap.values) {
            if (bubble.isShowing())
                bubble.hideBubble()
        }
    }

    fun showStudentBubble(context: Context, model: MessageModel, isImportant: Boolean, roomId: Long, lessonId: Long, isPush: Boolean) {
        val key = "student_${model.uid}"
        var bubble = interactBubbleViewHashMap[key]

        if (bubble == null) {//集合中没有就新建
            bubble = StudentChatBubble(context, isPush).createBubble(model, roomId, lessonId)
            interactBubbleViewHashMap[key] = bubble
        }

        bubble.showBubble(model, getDisplayTime(roomId, lessonId), isImportant)
    }

    fun showTeacherBubble(model: MessageModel, toastView: VelneDexToastView, roomId: Long, lessonId: Long) {
        val data = MessageInfo().apply {
            sceneType = 1
            message = model.message
            uType = model.uType
            // The config's display time is a Long, and it is narrowed to Int for MessageInfo.
            showTime = getDisplayTime(roomId, lessonId).toInt()
        }

        toastView.show(data)
    }
}
