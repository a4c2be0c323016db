package com.dradenor.yike.mvp.plugin.lottie.consumer

import com.dradenor.yike.mvp.plugin.lottie.IMixLottieService
import com.dradenor.yike.mvp.plugin.lottie.MixLottieLog
import com.dradenor.yike.mvp.plugin.lottie.data.ShowLottieData
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import org.json.JSONObject

/** Hands the teacher's effect signal ({"type": name of the effect}) to the room's effect service. */
class MixLottieConsumer(private val service: IMixLottieService) : LcsConsumer() {

    override fun getRegisterCode(): IntArray = intArrayOf(SIGNAL_SHOW_LOTTIE)

    override fun consumeMessage(signNo: Int, data: JSONObject) {
        if (signNo != SIGNAL_SHOW_LOTTIE || service.isRelease()) return
        val type = data.optString("type").trim()
        if (type.isEmpty()) {
            MixLottieLog.l.e("MixLottieConsumer", "effect signal without type: $data")
            return
        }
        service.showLottie(messageModel, ShowLottieData(type))
    }

    companion object {
        /**
         * The room's effect signal number. The tree names no number for it (the signal table is
         * not in this slice); this one is unused by every other signal here.
         */
        const val SIGNAL_SHOW_LOTTIE = 36141
    }
}
