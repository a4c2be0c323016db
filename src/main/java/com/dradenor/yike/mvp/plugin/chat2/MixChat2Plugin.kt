/*
 * Builds the chat area of a live lesson inside the given container and routes chat signals into an
 * HxChatListManager. Construction order matters: the first init block, then the manager property,
 * then initView all run top to bottom, so initView sees a ready manager. Two flags select
 * teacher-only or all messages through filterMsgList: onlySeeTeacher is set locally and
 * onlySeeTeacherSv comes from room signals. The plugin shows its own messages itself once a submit
 * succeeds, and drops incoming messages that carry the current user's uid.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.os.Handler
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.common.net.model.v1.ChatMsgInfo
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.base.SafeHandler
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.baidu.homework.livecommon.baseroom.model.Signalrestore
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.chat.base.InteractButtonViewMatch
import com.dradenor.yike.mvp.hx.chat.HxChatListManager
import com.dradenor.yike.mvp.mix.service.chat2.func.IMixChatBtnService
import com.dradenor.yike.mvp.mix.service.gesture.GestureLog
import com.dradenor.yike.mvp.plugin.chat2.view.MixChatCommentTopView
import com.dradenor.yike.mvp.plugin.chat2.view.MixChatSupportView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.AbsInteractChatPlugin
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ChatHandler
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractButtonView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractSendChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.Xssubmitmessage
import app.context.BelvoZoManager
import service.ServiceLocator
import org.json.JSONObject

open class MixChat2Plugin(
    private val container: ViewGroup,
    private val inputData: MixChatInputData,
    private val request: MixChat2ComponentServiceImpl.Request,
) : AbsInteractChatPlugin(inputData.mActivity) {

    /**
     * Local teacher-only choice, set only through onlyTeacher().
     */
    private var onlySeeTeacher = false
    /**
     * Signal-driven teacher-only state. It is restored from SignalCache in initView and later
     * updated from only-see-teacher signals.
     */
    private var onlySeeTeacherSv = false
    private var chatSupportView: MixChatSupportView? = null

    private var mixChatCommentTopView: MixChatCommentTopView? = null

    /**
     * Assigned only in init(). Until then, showSendMsg and scrollToBtm skip their posted work
     * because of the safe call.
     */
    var handler: Handler? = null

    /**
     * Kotlin runs init blocks and property initializers in textual order. If initView ran above
     * the manager declaration, manager would still be null and every manager?. call in it would
     * silently do nothing.
     */
    init {
        mustCallConstructor(inputData.mActivity, inputData.mCourseId, inputData.mLessonId, request.chatInterCval)
    }

    private val manager: HxChatListManager? = HxChatListManager(
        mActivity,
        request.configChatMessageModuleAbout()
    )

    init {
        initView()
    }

    private fun filterMsgList() {
        // Either flag is enough to filter. For example, local false with signal true still shows
        // teacher messages only.
        if (onlySeeTeacher || onlySeeTeacherSv){
            manager?.switch2TeacherMsg()
        }else{
            manager?.switch2AllMsg()
        }
    }

    private fun initView() {
        // Restore the "only see teacher" switch from the cached room signals; a missing cache is ignored
        try {
            // A null or differently typed cache value makes the cast throw. The catch then leaves
            // the flag false. Both switchVal and status must equal 1 to turn it on.
            val chatOnlySeeTeacher = (SignalCache.getInstance()
                .getValue(inputData.courseId, inputData.lessonId) as Signalrestore).featureStatus.chatOnlySeeTeacher
            if (chatOnlySeeTeacher != null && chatOnlySeeTeacher.switchVal == 1 && chatOnlySeeTeacher.status == 1) {
                onlySeeTeacherSv = true
            }
        } catch (e: Exception) {
        }

        chatSupportView = MixChatSupportView(container)
        // The manager's chat list view is placed inside the support view that lives in the
        // container.
        manager?.chatAreaView?.let { chatSupportView?.addChatView(it) }

        manager?.topPadding = DensityUtils.dp2px(4f)
        // The hot word button is always created. It gets the parent's first child as its view
        // group, and if the parent is null, both arguments are null.
        hotWordButtonView =
            InteractButtonViewMatch(mActivity, InteractButtonView.ButtonType.hotWordButton, R.drawable.mix_interact_ht_word).apply {
                setSupportChangeSkin(this@MixChat2Plugin.supportChangeSkin())
                addInteractButton(
                    request.getHtWordBtnParent()?.getChildAt(0) as ViewGroup?,
                    request.getHtWordBtnParent()
                )
            }
        // The edit button exists only when an input parent is supplied, so editButtonView may stay
        // null for the plugin's life.
        if (request.getInputBtnParent() != null) {
            editButtonView =
                InteractButtonViewMatch(mActivity, InteractButtonView.ButtonType.editButton, R.drawable.mix_interact_edit
                ).apply {
                    addInteractButton(
                        request.getInputBtnParent()?.getChildAt(0) as ViewGroup?,
                        request.getInputBtnParent()
                    )
                }
        }

        mixChatCommentTopView = MixChatCommentTopView(
            container,
            inputData.courseId,
            inputData.lessonId
        )

        // Applies the restored signal state to the list right away.
        filterMsgList()
    }

    override fun init() {
        // The cast throws if the activity is not a LiveBaseActivity.
        handler = SafeHandler(inputData.mActivity as LiveBaseActivity)
        // Exactly one of emojiChatView or hotChatView is created, chosen by isEmojiChat(). Both
        // report sends back to this plugin.
        if (isEmojiChat()) {
            emojiChatView = InteractEmojiChatView(mActivity, request.configEmojiViewAbout()).apply {
                setEmojiChatData(inputData.emojiModel)
                setISendHotChatMessageListener(this@MixChat2Plugin)
            }
        } else {
            hotChatView = InteractHotChatView(mActivity, request.configHotViewAbout()).apply {
                setHotChatData(inputData.chatModel)
                setISendHotChatMessageListener(this@MixChat2Plugin)
            }
        }
        sendChatView = InteractSendChatView(mActivity, this).apply {
            setLimitNum(request.chatWordCount)
        }
    }

    private fun showChatMsg(info: ChatMsgInfo) {
        MixChatLog.L.e("assistant_list_newMessage", "展示消息:${info}")
        manager?.showChatMsg(info)
    }

    /**
     * 展示自己发送的消息
     */
    private fun showSelfMsg(model: MessageModel) {
        // Builds a local display item marked as self. It carries the current uid, the owner label
        // with its looked-up URL, and the emoji and title data from the model and input data.
        val item = ChatMsgInfo()
        item.isQuickReply = model.isQuickReply
        item.setContent(model.message)
        item.setAttrType(0)
        item.setPhone("")
        item.setName("我")
        item.setUid(BelvoZoManager.getInstance().uid2)
        item.setUname("")
        item.setSelf(true)
        item.labelId = request.ownerLabelId.toLong()
        item.labelUrl = request.queryLabelUrl(item.labelId)
        item.emojiUrls.animation = model.emojiUrls.animation
        item.emojiUrls.urls.png = model.emojiUrls.urls.png
        item.emojiUrls.urls.json = model.emojiUrls.urls.json
        item.iconId = model.iconId
        item.packId = model.packId
        item.personalTitleUrl = inputData.personalTitleUrl
        item.personalTitleInfo = inputData.personalTitleInfo

        showChatMsg(item)

        // Scrolls after inserting so the sender sees their own message.
        manager?.scrollToBtm()
    }

    override fun getAssistantInfo(): AssistantInfo {
        return request.assistantInfo
    }

    override fun getOwnLabelId(): Int {
        return request.ownerLabelId
    }

    open fun supportChangeSkin(): Boolean {
        return true
    }

    override fun generateChatHandler(): ChatHandler {
        return ChatHandler(
            activity,
            inputData.mCourseId,
            inputData.mLessonId,
            object : ChatHandler.OnUpdateCallback {
                override fun requestCanTalk(): Int {
                    return inputData.canTalk
                }

                override fun requestIsFullScreen(): Boolean {
                    return request.isFullScreen
                }

                override fun onUpdateStatus() {
                    // The enable state is pushed to both buttons and to IMixChatBtnService. The
                    // manager's chat is opened whatever that state is.
                    val isCurrentEnable = chatHandler.isCurrentEnable
                    hotWordButtonView?.setClickStatus(isCurrentEnable)
                    editButtonView?.setClickStatus(isCurrentEnable)
                    manager?.openChat()
                    ServiceLocator.getInstance()
                        .getService(IMixChatBtnService::class.java)
                        ?.updateShutUpStatus(isCurrentEnable)
                }
            })
    }

    override fun onShutUpOff(data: JSONObject) {
        super.onShutUpOff(data)
        manager?.openChat()
    }

    override fun onShutUpOn(jsonObject: JSONObject) {
        super.onShutUpOn(jsonObject)
        manager?.closeChat()
    }


    override fun onSubmitSuccess(response: Xssubmitmessage, messageModel: MessageModel) {
        super.onSubmitSuccess(response, messageModel)
        // Only a response status of 0 shows the message. Any other status leaves the list
        // unchanged.
        if (response.data.status == 0L) {
            showSelfMsg(messageModel)
        }
    }

    override fun onReceiveOnlyTeacherMessage(data: JSONObject?) {
        MixChatLog.L.e(
            "onlyTeacherMsg",
            "收到仅看老师信令：${data}"
        )
        try {
            // optInt yields 0 for a missing key, which counts as off. If data is null or has no
            // chat_message, the !! throws before any flag changes, and the catch swallows it.
            // Otherwise the message is handled first, then the flag, then the request receives the
            // new onlySeeTeacherSv.
            val onlyTeacher = data?.optInt("chat_only_see_teacher")
            onReceiveChatMessage(data?.optJSONObject("chat_message")!!)
            updateOnlySeeTeacherCtlStatus(onlyTeacher == 1)
            request.updateOnlySeeTeacherCtlStatus(onlySeeTeacherSv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the signal-side flag and re-filters. Callers other than the signal path can set it
     * too.
     */
    fun updateOnlySeeTeacherCtlStatus(open: Boolean){
        onlySeeTeacherSv = open
        filterMsgList()
    }

    /**
     * Updates the local flag and re-filters. A signal-side true still keeps the teacher filter.
     */
    fun onlyTeacher(onlySeeTeacher: Boolean) {
        this.onlySeeTeacher = onlySeeTeacher
        filterMsgList()
    }

    companion object {
        const val TAG = "MixChat2Plugin"
    }

    override fun onReceiveChatMessage(jsonObject: JSONObject) {
        // chatHandler always sees the message, including the user's own.
        chatHandler.onReceiveChatMessage(jsonObject)

        val receiveMsg = ChatHandler.getReceiveMsg(jsonObject, true)
        receiveMsg.labelUrl = request.queryLabelUrl(receiveMsg.labelId)
        // The user's own messages were already shown by showSelfMsg after a successful submit, so
        // the incoming copy is skipped.
        if (receiveMsg.uid == BelvoZoManager.getInstance().uid2) {
            return
        }
        showChatMsg(ChatMsgInfo.transfer(receiveMsg))
    }

    fun showSendMsg(msgList: List<ChatMsgInfo>) {
        // A null manager compares as false, so nothing is posted. Posting runs the new-message
        // check after the current work on the handler's queue.
        if (manager?.showChatMsgList(msgList) == true){
            handler?.post{
                manager?.checkNewMessageTip()
            }
        }
    }

    override fun onReceiveCommentTopMessage(data: JSONObject?) {
        super.onReceiveCommentTopMessage(data)

        // super still runs, but in teacher-only mode the comment-top view is not rendered.
        if (onlySeeTeacher || onlySeeTeacherSv) return

        val receiveMsg = ChatMsgInfo.transfer(ChatHandler.getReceiveMsg(data, true))
        mixChatCommentTopView?.renderCommentTopView(receiveMsg)
    }

    override fun showLoadingView(type: Int) {
        // Type 0 starts loading on both buttons using chatInterCval. Every other type hides
        // loading.
        if (type == 0) {
            hotWordButtonView?.setShowLoading(0, request.chatInterCval)
            editButtonView?.setShowLoading(0, request.chatInterCval)
        } else {
            hotWordButtonView?.hideLoading()
            editButtonView?.hideLoading()
        }
    }

    fun scrollToBtm() {
        GestureLog.L.e(TAG,"scrollToBtm")
        // Scrolls after a 10 ms delay. Nothing happens if init() has not set the handler.
        handler?.postDelayed({
            manager?.scrollToBtm()
        },10)
    }
    /**
     * True only when the hot word button exists and reports enabled. The cast relies on initView
     * always creating an InteractButtonViewMatch.
     */
    fun checkHtBtnEnable() = hotWordButtonView != null && (hotWordButtonView as InteractButtonViewMatch).isEnable


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases the support view and drops the reference so it is not released twice.
        chatSupportView?.release()
        chatSupportView = null
    }

    override fun showHandsUp() {
    }
}
