package com.dradenor.yike.mvp.mix.service.chat2

import android.view.View
import android.view.ViewGroup
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel
import org.json.JSONObject

/** The mixed room's chat (chat 2.0) as the buttons, quick reply and debug tools use it. */
interface IMixChat2Service {
    /** Shows only the teacher's messages ({@code true}) or everyone's. */
    fun switchToOnlyTeacher(onlyTeacher: Boolean)

    fun updateOnlySeeTeacherCtlStatus(status: Boolean)

    /** Sends the student's message (typed, hot word, emoji or quick reply). */
    fun sendMessage(messageModel: MessageModel)

    /** Whether the student may send now (not banned, not too soon after the last message). */
    fun checkSendBtnEnable(): Boolean

    /** Feeds a chat message body through the same path as a received one. */
    fun debugMessage(jsonObject: JSONObject)

    /** Opens the input panel in {@code view}. */
    fun showSendView(view: ViewGroup)

    /** Shows the hot words over {@code view} on the small screen, hides them otherwise. */
    fun showHotChatView(isSmallScreen: Boolean, view: View)

    fun scrollToBtm()

    /** Shows these messages in the list (a playback's messages up to its time). */
    fun showSendMsg(msgList: List<ChatMsgInfo>)
}
