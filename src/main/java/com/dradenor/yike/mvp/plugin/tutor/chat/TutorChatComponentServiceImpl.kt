package com.dradenor.yike.mvp.plugin.tutor.chat

import android.app.Activity
import android.view.ViewGroup
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import component.ComponentHost
import org.json.JSONObject

/** The room's tutor private chat: builds the plugin (its drawer and the tutor's avatar in [container]) and opens it for the room. */
@ActivityNavigator(name = "辅导私聊")
class TutorChatComponentServiceImpl @JvmOverloads constructor(host: ComponentHost, container: ViewGroup, assistantInfo: AssistantInfo? = null) :
    AbsComponentService(host), ITutorChatComponentService {

    val plugin: TutorChatPlugin = TutorChatPlugin(host.context as Activity, container, assistantInfo)

    override fun openChatDrawer(isOpen: Boolean) {
        plugin.openChatDrawer(isOpen)
    }

    /** Feeds a message body through the same path as a received one. */
    override fun debugMessage(data: JSONObject) {
        plugin.onReceiveChatMessage(data)
    }
}
