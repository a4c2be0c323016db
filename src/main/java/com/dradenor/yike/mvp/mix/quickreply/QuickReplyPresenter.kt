package com.dradenor.yike.mvp.mix.quickreply

import com.dradenor.yike.mvp.mix.quickreply.bean.QuickReplyData
import org.json.JSONObject

/** What the quick-reply signal and card ask of the plugin. */
interface QuickReplyPresenter {
    /** Sends the tapped reply as the student's chat message. */
    fun sendMessage(quickCardItem: QuickReplyData.QuickCardItem?)

    /** Shows the card the signal body describes ("showSeconds", "quickReply"). */
    fun showChatQuickReplyCard(jsonData: JSONObject?)
}
