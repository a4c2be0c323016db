/*
 * Answers the chat plugin's questions for one lesson. Limits come from the LessonData bound
 * through Request.bind, and user labels from UserStatusManager. Full-screen state and button
 * parents come from services looked up on each call, and the list and hot-view settings from
 * configure objects built fresh on each call. Recording and open/close callbacks do nothing.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.view.ViewGroup
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.dradenor.yike.mvp.animation.ILivingRoomComponentAnimExecutorDispatchComponentService
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.hx.chat.HxChatListManager
import com.dradenor.yike.mvp.mix.service.chat2.func.IMixChatBtnService
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import com.dradenor.yike.mvp.record.uiconfig.RcdInClassSizeUtils
import service.ServiceLocator

class RequestImpl(
    private val userStatusManager: UserStatusManager?,
    private val courseId: Long,
    private val lessonId: Long,
    private val service:MixChat2ComponentServiceImpl
) : MixChat2ComponentServiceImpl.Request() {

    override fun getChatWordCount(): Int {
        // Falls back to 60 when nothing is bound or the configured count is 0; for example, a
        // configured 30 is returned as 30.
        return if (data == null) {
            60
        } else {
            if (data!!.appConfig.chat.chatWordCount == 0) 60 else data!!.appConfig.chat.chatWordCount
        }
    }

    override fun getChatInterCval(): Long {
        // The configured interval is in seconds and is returned in milliseconds, so 3 gives 3000;
        // unbound data or a value of 0 falls back to 5000.
        return if (data == null) {
            5000L
        } else {
            if (data!!.appConfig.chat.chatInterval == 0 ) 5000L else data!!.appConfig.chat.chatInterval * 1000L
        }
    }

    override fun getOwnerLabelId(): Int {
        // Returns 0 when the manager or the own user info is missing.
        if (userStatusManager == null || userStatusManager.getOwnUserInfo() == null) return 0
        return userStatusManager.getOwnUserInfo().labelId
    }

    override fun queryLabelUrl(labelId: Long): String {
        // Without a manager the URL is empty; the Long id is narrowed with toInt before the
        // lookup.
        return if (userStatusManager != null) userStatusManager.getLabelUrl(labelId.toInt()) else ""
    }

    override fun isFullScreen(): Boolean {
        val controlBarService: ILivingRoomComponentAnimExecutorDispatchComponentService? = ServiceLocator.getInstance().getService(
            ILivingRoomComponentAnimExecutorDispatchComponentService::class.java
        )
        // Reports not full screen when the animation dispatch service is not registered.
        return (controlBarService?.isInFullScreenStatus?:false)
    }

    override fun getAssistantInfo(): AssistantInfo? {
        // Null when nothing is bound or the student info is missing.
        return if (data!=null&& data!!.studentInfo!=null){
            data!!.studentInfo.assistantInfo
        }else{
            null
        }
    }

    override fun onStartRecord() {
    }

    override fun onStopRecord() {
    }

    override fun onOpenChat() {
    }

    override fun onCloseChat() {
    }

    override fun getHtWordBtnParent(): ViewGroup? {
        // Both button parents come from the chat button service; each is null when that service is
        // not registered.
        val htWordBtnParentService: IMixChatBtnService? = ServiceLocator.getInstance().getService(
            IMixChatBtnService::class.java
        )
        return htWordBtnParentService?.getHtWordBtnParent()
    }

    override fun getInputBtnParent(): ViewGroup? {
        val inputBtnService: IMixChatBtnService? = ServiceLocator.getInstance().getService(
            IMixChatBtnService::class.java
        )
        return inputBtnService?.getInputBtnParent()
    }

    override fun configHotViewAbout(): InteractHotChatView.HotViewDiffConfigure {
        return MixHotViewDiffConfigure()
    }

    override fun configChatMessageModuleAbout(): HxChatListManager.ChatMessageDiffConfigure {
        // Carries the component service so the chat list's touch setup reaches
        // handleChatListClickEvent.
        return MixChatMessageDiffConfigure(courseId,lessonId,service)
    }

    override fun configEmojiViewAbout(): InteractEmojiChatView.EmojiViewDiffConfigure? {
        // Null means no emoji view configuration is supplied.
        return null
    }

    override fun getGroupTitleHeight(): Int {
        // 群组标题栏的高度
        return RcdInClassSizeUtils.getInstance().getGroupTitleSize().height
    }
}
