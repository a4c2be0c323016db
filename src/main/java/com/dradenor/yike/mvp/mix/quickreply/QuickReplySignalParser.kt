package com.dradenor.yike.mvp.mix.quickreply

import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import org.json.JSONObject

/** Hands the teacher's quick-reply card signal to the plugin, which shows the card. */
class QuickReplySignalParser(private val presenter: QuickReplyPresenter) : LcsConsumer() {

    override fun getRegisterCode(): IntArray = intArrayOf(SIGNAL_QUICK_REPLY_CARD)

    override fun consumeMessage(signNo: Int, data: JSONObject) {
        if (signNo == SIGNAL_QUICK_REPLY_CARD) {
            presenter.showChatQuickReplyCard(data)
        }
    }

    companion object {
        /**
         * The quick-reply card's signal number. The tree names no number for it (the signal
         * table is not in this slice); this one is unused by every other signal here.
         */
        const val SIGNAL_QUICK_REPLY_CARD = 36140
    }
}
