/*
 * Supplies the chat-list settings for the 2.0 chat. Touch handling on the RecyclerView goes back
 * to the component service, and the adapter and layout come from this module. Fixed answers turn
 * off the shut-up view, animation and forced hiding of the empty-list hint, and set that hint's
 * text.
 */
package com.dradenor.yike.mvp.plugin.chat2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.baseroom.util.ApiConfig
import com.baidu.homework.livecommon.baseroom.util.RoomSwitchKey
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter
import com.dradenor.yike.mvp.hx.chat.HxChatListManager
import com.dradenor.yike.mvp.plugin.chat2.view.MixChat2MessageAdapter

class MixChatMessageDiffConfigure(private val courseId: Long, private val lessonId: Long, private val service: MixChat2ComponentServiceImpl) :
    HxChatListManager.ChatMessageDiffConfigure {

    override fun configChatListView(listView: RecyclerView) {
        // Lets the component service attach its gesture detector, so scrolling or tapping the list
        // drives the control bar.
        service.handleChatListClickEvent(listView)
    }

    override fun configMessageAdapter(context: Context): ChatMessageAdapter {
        // Personal titles are shown only when the SHOW_PERSONAL_TITLE switch for this course and
        // lesson equals exactly 1; any other value turns them off.
        return MixChat2MessageAdapter(context,  ApiConfig.getSwitchValue(courseId,lessonId,RoomSwitchKey.SHOW_PERSONAL_TITLE)==1)
    }

    override fun configMessageRenderLayoutId(): Int {
        return R.layout.mix_chat2_list_view
    }

    override fun configIsSupportShutUpView(): Boolean {
        return false
    }

    override fun configAnim(): Boolean {
        return false
    }

    override fun configNoMsgText(): String? {
        return "暂时还没有消息哦~"
    }


    override fun forceHideNoneMsg(): Boolean {
        return false
    }
}
