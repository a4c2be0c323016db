package com.dradenor.yike.mvp.hx.chat

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.model.v1.ChatMsgInfo

/**
 * The chat's message list: keeps every message, shows all of them or only the teachers' (and
 * the student's own), follows the newest while the list is at its bottom and otherwise counts
 * the new ones in a tip; shows the room's "no message" text while the list is empty, and the
 * shut-up note when the room supports one.
 */
class HxChatListManager(private val activity: Activity, private val configure: ChatMessageDiffConfigure) {

    /** The room's look of the list. */
    interface ChatMessageDiffConfigure {
        fun configChatListView(listView: RecyclerView)
        fun configMessageAdapter(context: Context): ChatMessageAdapter
        fun configMessageRenderLayoutId(): Int
        fun configIsSupportShutUpView(): Boolean
        fun configAnim(): Boolean
        fun configNoMsgText(): String?
        fun forceHideNoneMsg(): Boolean
    }

    val chatAreaView: View = LayoutInflater.from(activity).inflate(configure.configMessageRenderLayoutId(), null, false)
    val listView: RecyclerView = findList(chatAreaView) ?: RecyclerView(activity)
    private val adapter: ChatMessageAdapter = configure.configMessageAdapter(activity)
    private val noneMsgView: TextView? = chatAreaView.findViewWithTag("none_msg")
    private val newMsgTip: TextView? = chatAreaView.findViewWithTag("new_msg_tip")
    private val shutUpView: TextView? = chatAreaView.findViewWithTag("shut_up")

    private val all = ArrayList<ChatMsgInfo>()
    private val shown = ArrayList<ChatMsgInfo>()
    private var onlyTeacher = false
    private var unseen = 0

    var isChatOpen = true
        private set

    var topPadding: Int = 0
        set(value) {
            field = value
            listView.setPadding(listView.paddingLeft, value, listView.paddingRight, listView.paddingBottom)
        }

    init {
        listView.layoutManager = LinearLayoutManager(activity)
        listView.adapter = adapter
        if (!configure.configAnim()) listView.itemAnimator = null
        configure.configChatListView(listView)
        newMsgTip?.setOnClickListener { scrollToBtm() }
        refreshNoneMsg()
    }

    /** The messages the list shows now. */
    fun shownMessages(): List<ChatMsgInfo> = ArrayList(shown)

    private fun passes(info: ChatMsgInfo): Boolean = !onlyTeacher || info.attrType == 1 || info.attrType == 2 || info.isSelf

    fun showChatMsg(info: ChatMsgInfo) {
        showChatMsgList(listOf(info))
    }

    /** Adds the messages; true when some of them show (and are not seen yet unless at the bottom). */
    fun showChatMsgList(list: List<ChatMsgInfo>): Boolean {
        if (list.isEmpty()) return false
        val atBottom = isAtBottom()
        all.addAll(list)
        val visible = list.filter { passes(it) }
        if (visible.isEmpty()) return false
        shown.addAll(visible)
        adapter.setData(shown)
        refreshNoneMsg()
        if (atBottom) {
            scrollToBtm()
        } else {
            unseen += visible.size
        }
        return true
    }

    private fun isAtBottom(): Boolean = shown.isEmpty() || !listView.canScrollVertically(1)

    /** Shows the new-message tip while messages wait below the visible part. */
    fun checkNewMessageTip() {
        if (unseen > 0 && !isAtBottom()) {
            newMsgTip?.text = "${unseen}条新消息"
            newMsgTip?.visibility = View.VISIBLE
        } else {
            unseen = 0
            newMsgTip?.visibility = View.GONE
        }
    }

    fun scrollToBtm() {
        unseen = 0
        newMsgTip?.visibility = View.GONE
        if (shown.isNotEmpty()) listView.scrollToPosition(shown.size - 1)
    }

    fun switch2TeacherMsg() {
        onlyTeacher = true
        refilter()
    }

    fun switch2AllMsg() {
        onlyTeacher = false
        refilter()
    }

    private fun refilter() {
        shown.clear()
        shown.addAll(all.filter { passes(it) })
        adapter.setData(shown)
        refreshNoneMsg()
        scrollToBtm()
    }

    fun openChat() {
        isChatOpen = true
        shutUpView?.visibility = View.GONE
    }

    fun closeChat() {
        isChatOpen = false
        if (configure.configIsSupportShutUpView()) shutUpView?.visibility = View.VISIBLE
    }

    private fun refreshNoneMsg() {
        val text = configure.configNoMsgText()
        noneMsgView?.text = text
        noneMsgView?.visibility =
            if (shown.isEmpty() && !configure.forceHideNoneMsg() && !text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun findList(v: View): RecyclerView? {
        if (v is RecyclerView) return v
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) findList(v.getChildAt(i))?.let { return it }
        }
        return null
    }
}
