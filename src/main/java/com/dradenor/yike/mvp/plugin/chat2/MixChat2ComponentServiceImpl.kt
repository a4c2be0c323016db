/*
 * Hosts the 2.0 chat plugin for one lesson. Construction builds the input data from cached lesson
 * and signal data, binds the lesson into a RequestImpl, then creates, registers and commits a
 * MixChat2Plugin into the container. The IMixChat2Service overrides forward to that plugin through
 * safe calls, so they do nothing when initPlugin was false or after onDestroy cleared it. This
 * instance is handed to RequestImpl, which passes it on to MixChatMessageDiffConfigure so the chat
 * list can call back into handleChatListClickEvent.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.hx.chat.HxChatListManager
import com.dradenor.yike.mvp.hx.chat.HxChatRequest
import com.dradenor.yike.mvp.mix.service.chat2.IMixChat2Service
import com.dradenor.yike.mvp.mix.service.chat2.func.IMixChatBtnService
import com.dradenor.yike.mvp.plugin.plugin.interactchat.InteractChatParser
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel
import org.json.JSONObject
import component.ComponentHost
import service.ServiceLocator
import roomdata.LessonData

@ActivityNavigator(name = "融合2.0聊天")
open class MixChat2ComponentServiceImpl constructor(
    host: ComponentHost?,
    container: ViewGroup,
    manager: UserStatusManager?,
    courseId: Long,
    lessonId: Long,
    /**
     * 为 false 时不初始化聊天插件
     * **/
    var initPlugin: Boolean = true
) : AbsComponentService(host), IMixChat2Service {
    /**
     * Declared before the init block, so it is initialised first and already exists when init
     * binds lesson data into it.
     */
    private val request: Request =
        RequestImpl(manager, courseId, lessonId, this)
    var mixChat2Plugin: MixChat2Plugin?=null
    var parse:InteractChatParser?=null

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregisters the parser that init registered, then drops the plugin so every forwarded
        // call afterwards becomes a no-op.
        mixChat2Plugin?.unRegisterReceiver(parse)
        mixChat2Plugin = null
    }

    /**
     * Always passes true for initPlugin, so this path always builds the plugin.
     */
    constructor(Instance: ComponentHost,
                Chat2Container: FrameLayout,
                userStatusManager: UserStatusManager,
                courseId: Long,
                lessonId: Long): this(Instance,Chat2Container,userStatusManager,courseId,lessonId,true)

    init {
        if (initPlugin){
            val lessonData = LessonData.of(courseId, lessonId)
            val signalExtra = SignalCache
                .getInstance()
                .getValue(
                    courseId,
                    lessonId
                )
            // A missing signal cache entry or feature status defaults canTalk to 1.
            val canTalk = signalExtra?.featureStatus?.canTalk ?: 1
            // Requires a non-null host whose context is a LiveBaseActivity; otherwise this line
            // throws.
            val activity = host!!.context as LiveBaseActivity
            val hotWord = lessonData.appConfig?.hotWord
            val emotWord = lessonData.appConfig?.emotWords
            // 头衔图片为空时，用头衔地址补全并设置默认尺寸
            if (TextUtils.isEmpty(lessonData.studentInfo?.stuExtData?.personalTitleInfo?.imgUrl) && !TextUtils.isEmpty(
                    lessonData.studentInfo?.stuExtData?.personalTitleUrl
                )
            ) {
                // If personalTitleInfo itself is null, the safe-call chain skips all three
                // assignments and nothing is filled in.
                lessonData.studentInfo?.stuExtData?.personalTitleInfo?.imgUrl =
                    lessonData.studentInfo?.stuExtData?.personalTitleUrl
                lessonData.studentInfo?.stuExtData?.personalTitleInfo?.width =
                    140f
                lessonData.studentInfo?.stuExtData?.personalTitleInfo?.height =
                    52f
            }
            val data = MixChatInputData(
                activity,
                lessonId,
                courseId,
                canTalk,
                MixChatInputData.getHotChatData(hotWord),
                MixChatInputData.getEmojiChatData(emotWord),
                lessonData.studentInfo?.stuExtData?.personalTitleUrl,
                lessonData.studentInfo?.stuExtData?.personalTitleInfo
            )
            // Binding before the plugin exists means RequestImpl's getters return lesson values,
            // not their fallbacks of 60 words and 5000 ms, from the plugin's first use.
            request.bind(lessonData)
            mixChat2Plugin = MixChat2Plugin(
                container,
                data,
                request
            )
            // The parser wraps the plugin and is registered as its receiver before initCommit
            // attaches the plugin to the container.
            parse = InteractChatParser(mixChat2Plugin)
            mixChat2Plugin?.registerReceiver(parse)
            mixChat2Plugin?.initCommit(container)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    open fun handleChatListClickEvent(recyclerView: RecyclerView?) {
        // With a null list, no gesture handling is attached.
        if (recyclerView == null) return
        val gestureDetector
                = GestureDetector(recyclerView.context, ChatListGestureListener())
        // Replaces any earlier touch listener on the list; when the detector returns true, the
        // event is consumed and the RecyclerView's own touch handling is skipped.
        recyclerView.setOnTouchListener(View.OnTouchListener { _, event -> gestureDetector.onTouchEvent(event) })
    }


    /**
     * Base for what the chat plugin asks of its host; data stays null until bind is called.
     */
    abstract class Request :
        HxChatRequest {
        var data: LessonData? = null

        fun bind(data: LessonData?) {
            this.data = data
        }

        abstract fun getHtWordBtnParent(): ViewGroup?
        open fun getInputBtnParent(): ViewGroup? {
            return null
        }

        abstract fun configHotViewAbout(): InteractHotChatView.HotViewDiffConfigure
        abstract fun configChatMessageModuleAbout(): HxChatListManager.ChatMessageDiffConfigure
        abstract fun configEmojiViewAbout(): InteractEmojiChatView.EmojiViewDiffConfigure?
        /**
         * 群组标题栏的高度
         */
        abstract fun getGroupTitleHeight(): Int
        open fun updateOnlySeeTeacherCtlStatus(status:Boolean){
            // Forwards to the chat button service when it is registered; otherwise does nothing.
            ServiceLocator.getInstance().getService(IMixChatBtnService::class.java)?.updateOnlySeeTeacherCtlStatus(status)
        }
    }

    override fun switchToOnlyTeacher(onlyTeacher: Boolean) {
        mixChat2Plugin?.onlyTeacher(onlyTeacher)
    }

    override fun updateOnlySeeTeacherCtlStatus(status: Boolean) {
        mixChat2Plugin?.updateOnlySeeTeacherCtlStatus(status)
    }

    override fun sendMessage(messageModel: MessageModel) {
        mixChat2Plugin?.sendMessage(messageModel)
    }

    override fun checkSendBtnEnable(): Boolean {
        // False when there is no plugin.
        return mixChat2Plugin?.checkHtBtnEnable()?:false
    }

    override fun debugMessage(jsonObject: JSONObject) {
        // Pushes a raw JSON object into the plugin's receive path as if it had arrived from the
        // chat channel.
        mixChat2Plugin?.onReceiveChatMessage(jsonObject)
    }

    override fun showSendView(view: ViewGroup) {
        mixChat2Plugin?.showSendView(view)
    }

    override fun showHotChatView(isSmallScreen: Boolean, view: View) {
        // When false, the hot chat view is hidden and the passed view is ignored.
        if (isSmallScreen) mixChat2Plugin?.showHotChatView(view) else mixChat2Plugin?.hideHotChatView()
    }

    override fun showSendMsg(msgList: List<ChatMsgInfo>) {
        mixChat2Plugin?.showSendMsg(msgList)
    }

    override fun scrollToBtm() {
        mixChat2Plugin?.scrollToBtm()
    }
}
