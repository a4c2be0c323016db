package com.dradenor.yike.mvp.plugin.plugin.interactchat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractButtonView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractSendChatView
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.Xssubmitmessage
import org.json.JSONObject

/**
 * Base of an interactive chat plugin: the hot-word, emoji and input panels, the buttons that
 * open them, and sending through the [ChatHandler] (which keeps the student's send state). A
 * subclass calls [mustCallConstructor] first, builds its views in [init] and shows the messages.
 */
abstract class AbsInteractChatPlugin(activity: Activity) : PluginPresenterV2<Activity>(activity),
    ISendHotChatMessageListener {

    @JvmField
    protected var mActivity: Activity = activity
    protected var mCourseId: Long = 0
    protected var mLessonId: Long = 0
    /** Milliseconds between two messages. */
    protected var chatInterval: Long = 0

    lateinit var chatHandler: ChatHandler

    var hotWordButtonView: InteractButtonView? = null
    var editButtonView: InteractButtonView? = null
    var hotChatView: InteractHotChatView? = null
    var emojiChatView: InteractEmojiChatView? = null
    var sendChatView: InteractSendChatView? = null

    /** Sets the lesson and the interval, makes the chat handler and the panels ([init]). */
    protected fun mustCallConstructor(activity: Activity, courseId: Long, lessonId: Long, chatInterval: Long) {
        mActivity = activity
        mCourseId = courseId
        mLessonId = lessonId
        this.chatInterval = chatInterval
        chatHandler = generateChatHandler()
        init()
    }

    protected abstract fun generateChatHandler(): ChatHandler

    /** The chat's views are in [container]: the buttons take the student's present send state. */
    open fun initCommit(container: ViewGroup) {
        chatHandler.refresh()
    }

    /** Builds the panels. */
    protected abstract fun init()

    /** Whether the emoji panel takes the place of the hot words; the plain chat offers hot words. */
    protected open fun isEmojiChat(): Boolean = false

    open fun getAssistantInfo(): AssistantInfo? = null

    open fun getOwnLabelId(): Int = 0

    /** Sends the student's message; the buttons show the wait until the next one may go. */
    open fun sendMessage(messageModel: MessageModel) {
        val sent = chatHandler.submit(messageModel, chatInterval, object : ChatHandler.SubmitListener {
            override fun onSuccess(response: Xssubmitmessage, messageModel: MessageModel) {
                onSubmitSuccess(response, messageModel)
            }

            override fun onFail(reason: String, messageModel: MessageModel?) {
                onSubmitFail(reason)
            }
        })
        if (sent && chatInterval > 0) {
            showLoadingView(0)
            loadingHandler.removeCallbacksAndMessages(null)
            loadingHandler.postDelayed({ showLoadingView(1) }, chatInterval)
        }
    }

    private val loadingHandler = android.os.Handler(android.os.Looper.getMainLooper())

    override fun onSendHotChatMessage(messageModel: MessageModel) {
        hideHotChatView()
        sendChatView?.hide()
        sendMessage(messageModel)
    }

    /** The server took the message (or refused it: data.status other than 0, with its reason). */
    open fun onSubmitSuccess(response: Xssubmitmessage, messageModel: MessageModel) {
        if (response.data.status != 0L && !response.data.msg.isNullOrEmpty()) {
            ToastUtil2.showToast(response.data.msg)
        }
    }

    open fun onSubmitFail(reason: String) {
    }

    abstract fun onReceiveChatMessage(jsonObject: JSONObject)

    open fun onShutUpOn(jsonObject: JSONObject) {
        chatHandler.onShutUpOn(jsonObject)
        hideHotChatView()
        sendChatView?.hide()
    }

    open fun onShutUpOff(data: JSONObject) {
        chatHandler.onShutUpOff(data)
    }

    open fun onReceiveOnlyTeacherMessage(data: JSONObject?) {
    }

    open fun onReceiveCommentTopMessage(data: JSONObject?) {
    }

    /** 0: the buttons show the wait after a message; other: the wait is over. */
    open fun showLoadingView(type: Int) {
    }

    abstract fun showHandsUp()

    /** Opens the input panel in [view]. */
    fun showSendView(view: ViewGroup) {
        if (!chatHandler.isCurrentEnable) return
        sendChatView?.show(view)
    }

    /** Shows the hot words (or emoji) over [view]. */
    fun showHotChatView(view: View) {
        if (!chatHandler.isCurrentEnable) return
        hotChatView?.show(view)
        emojiChatView?.show(view)
    }

    fun hideHotChatView() {
        hotChatView?.hide()
        emojiChatView?.hide()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        chatHandler.release()
        loadingHandler.removeCallbacksAndMessages(null)
        hideHotChatView()
        sendChatView?.hide()
    }
}
