/*
 * Builds the chat button area for a lesson: the constructor loads the lesson's data, wraps it in
 * an input bundle, binds it to a request object and passes both to a MixChat2BtnPlugin. The plugin
 * calls the request whenever it needs chat service actions, screen state, label data or chat
 * limits. Most request methods look up IMixChat2Service through ServiceLocator on every call, so
 * they do nothing or return false when no such service is registered. The IMixChatBtnService
 * update methods pass straight through to the plugin until onDestroy drops it.
 */
package com.dradenor.yike.mvp.plugin.chat2.func

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.animation.ILivingRoomComponentAnimExecutorDispatchComponentService
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.mix.service.chat2.IMixChat2Service
import com.dradenor.yike.mvp.mix.service.chat2.func.IMixChatBtnService
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import component.ComponentHost
import service.ServiceLocator
import com.dradenor.yike.mvp.plugin.chat2.MixChatInputData
import roomdata.LessonData

/**
 * <p>
 *     融合2.0 父类聊天按钮组件
 * </p>
 */
@ActivityNavigator(name = "融合2.0聊天")
open class BaseChatBtnComponentServiceImpl(
    host: ComponentHost?,
    private val container: ViewGroup,
    chatArea: ViewGroup?,
    userStatusManager: UserStatusManager?,
    courseId: Long, lessonId: Long,
    diffConfigure: DiffConfigure = object : DiffConfigure {
        /**
         * The default configuration overrides only the layout; the hot-word and input click ids
         * come from the interface's own defaults unless a subclass supplies them.
         */
        override fun configLayout(): Int {
            return R.layout.mix_chat2_btm_btn
        }
    }
) : AbsComponentService(host), IMixChatBtnService {

    // Callback object handed to the plugin, which uses it to reach the chat service, the user
    // status manager and the bound lesson data without depending on them directly.
    private val request = object : ChatFuncRequest() {
        override fun getAssistantInfo(): AssistantInfo? {
            // Null when no data is bound or the data has no student info.
            return data?.let { return it.studentInfo?.assistantInfo }
        }

        override fun queryLabelUrl(labelId: Long): String {
            // The Long id is narrowed to Int for the manager lookup; an empty URL comes back when
            // there is no manager.
            return if (userStatusManager != null) userStatusManager.getLabelUrl(labelId.toInt()) else ""
        }

        override fun showSendView(view: ViewGroup) {
            ServiceLocator.getInstance().getService(IMixChat2Service::class.java)?.showSendView(view)
        }

        override fun showHotChatView(show: Boolean, view: View) {
            ServiceLocator.getInstance().getService(IMixChat2Service::class.java)?.showHotChatView(show, view)
        }

        override fun checkBtnEnable(): Boolean {
            return ServiceLocator.getInstance().getService(IMixChat2Service::class.java)?.checkSendBtnEnable()
                ?: false
        }

        override fun onlyTeacher(tag: Boolean) {
            ServiceLocator.getInstance().getService(IMixChat2Service::class.java)
                ?.switchToOnlyTeacher(tag)
        }

        override fun getOwnerLabelId(): Int {
            // Falls back to 0 when there is no manager or it has no own user info.
            return if (userStatusManager != null && userStatusManager.ownUserInfo != null) userStatusManager.ownUserInfo.labelId else 0
        }

        override fun isFullScreen(): Boolean {
            return ServiceLocator.getInstance()
                .getService(ILivingRoomComponentAnimExecutorDispatchComponentService::class.java)?.isInFullScreenStatus
                ?: false
        }

        // Chat interval in milliseconds from a config value in seconds: 3 gives 3000; 0 or no
        // bound data gives the 5000 default.
        override fun getChatInterCval(): Long {
            return if (getData() == null) 5000 else if (data!!.appConfig.chat.chatInterval == 0)
                5000.toLong() else (1000 * data!!.appConfig.chat.chatInterval).toLong()
        }

        // Maximum chat word count; a configured 0 or no bound data gives the default of 60.
        override fun getChatWordCount(): Int {
            return if (getData() == null) 60 else if (data!!.appConfig.chat.chatWordCount == 0)
                60 else
                data!!.appConfig.chat.chatWordCount
        }

        // Builds a fresh hot-word view configuration on each call; the adapter is created from
        // this configuration's own item layout and item background.
        override fun configHotViewAbout(): InteractHotChatView.HotViewDiffConfigure {
            return object : InteractHotChatView.HotViewDiffConfigure {
                override fun <HotAdapter : InteractHotChatView.HotchatAdapter> configHotWordsBindAdapter(context: Context): HotAdapter {
                    return InteractHotChatView.HotchatAdapter(
                        context,
                        configItemLayout(),
                        configItemBg()
                    ) as HotAdapter
                }

                @LayoutRes
                override fun configItemLayout(): Int {
                    return R.layout.mix_plugin_interact_hot_chat_item
                }

                override fun configItemBg(): Int {
                    return R.drawable.mix_chat_hotwords_item_bg
                }

                override fun configArrowParam(): Boolean {
                    return true
                }

                override fun configHotViewLayout(): Int {
                    return R.layout.mix_interact_hot_chat
                }

                override fun changeSkin(v: View, context: Context) {
                }
            }
        }
    }
    // Nullable so that onDestroy can release it; later update calls then do nothing.
    private var mixChat2BtnPlugin: MixChat2BtnPlugin?

    init {
        val data: LessonData = LessonData.obtain(courseId, lessonId)
        // Requires a non-null host whose context is a LiveBaseActivity, otherwise the constructor
        // throws; a missing hot-word config is passed on as null.
        val inputData = MixChatInputData(
            host!!.getContext() as LiveBaseActivity,
            lessonId, courseId,
            MixChatInputData.getHotChatData(data.appConfig?.hotWord)
        )
        // The data is bound before the request is handed to the plugin, so the request's getters
        // can see it from the start.
        request.bind(data)
        mixChat2BtnPlugin = MixChat2BtnPlugin(container, chatArea, inputData, request, diffConfigure)
    }

    override fun getHtWordBtnParent(): ViewGroup {
        return container.findViewById(R.id.frameHotWordParent)
    }

    override fun getInputBtnParent(): ViewGroup? {
        return super.getInputBtnParent()
    }

    override fun updateShutUpStatus(shutUp: Boolean) {
        mixChat2BtnPlugin?.updateShutUpStatus(shutUp)
    }

    override fun updateOnlySeeTeacherCtlStatus(onlySeeTeacher: Boolean) {
        mixChat2BtnPlugin?.updateOnlySeeTeacherCtlStatus(onlySeeTeacher)
    }

    // After the parent's teardown, the plugin reference is dropped so that later shut-up and
    // only-teacher updates are ignored.
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mixChat2BtnPlugin = null
    }
}
