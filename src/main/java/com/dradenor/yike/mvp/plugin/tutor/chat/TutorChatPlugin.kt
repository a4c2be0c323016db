package com.dradenor.yike.mvp.plugin.tutor.chat

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.dradenor.yike.mvp.view.TutorAvatarView
import com.dradenor.yike.mvp.plugin.tutor.TutorLog
import org.json.JSONObject

/**
 * The tutor's private chat with the student (signal 83210): a drawer at the side of the room
 * with the tutor's messages, newest last. A message that comes while the drawer is closed counts
 * as unread; opening the drawer (the chat button of the tutor's avatar) reads them.
 */
class TutorChatPlugin(activity: Activity, private val container: ViewGroup, assistantInfo: AssistantInfo? = null) :
    PluginPresenterV2<Activity>(activity) {

    private val consumer = TutorChatConsumer(this)
    private val messages = ArrayList<String>()
    private var unread = 0

    private val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private val drawer = ScrollView(activity).apply {
        setBackgroundColor(0xF21B2237.toInt())
        visibility = View.GONE
        addView(list)
    }
    /** The tutor's avatar, name and chat button: the button opens and closes the drawer. */
    private val tab = TutorAvatarView(activity).apply {
        setTutorInfo(assistantInfo)
        setOnChatListener { openChatDrawer(!isDrawerOpen()) }
    }

    init {
        val density = activity.resources.displayMetrics.density
        container.addView(drawer, FrameLayout.LayoutParams((260 * density).toInt(), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
        container.addView(tab, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        registerReceiver(consumer)
    }

    fun isDrawerOpen(): Boolean = drawer.visibility == View.VISIBLE

    /** The tutor's messages so far. */
    fun getMessages(): List<String> = ArrayList(messages)

    fun getUnreadCount(): Int = unread

    /** A message of the tutor: "sendContent" from "senderName" (the tutor by default). */
    fun onReceiveChatMessage(data: JSONObject) {
        val content = data.optString("sendContent")
        if (content.isEmpty()) return
        val sender = data.optString("senderName").ifEmpty { "辅导老师" }
        val line = "$sender：$content"
        messages.add(line)
        list.addView(TextView(list.context).apply {
            text = line
            setTextColor(0xFFFFFFFF.toInt())
            setPadding(12, 8, 12, 8)
        })
        if (isDrawerOpen()) {
            drawer.post { drawer.fullScroll(View.FOCUS_DOWN) }
        } else {
            unread++
        }
        TutorLog.L.e("assistant_showMessage", line)
    }

    fun openChatDrawer(isOpen: Boolean) {
        drawer.visibility = if (isOpen) View.VISIBLE else View.GONE
        if (isOpen) unread = 0
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        container.removeView(drawer)
        container.removeView(tab)
    }
}
