/*
 * Handles live-room signal messages for code 31027 by decoding their data into UserScoreLcsBean
 * and forwarding uid, score and totalScore to the plugin. Messages are dropped when there is no
 * plugin or activity, the activity is finishing, or the data is empty.
 */
package com.dradenor.course_ai.service.score

import android.text.TextUtils
import com.baidu.homework.livecommon.util.JsonUtil
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import com.dradenor.course_ai.model.UserScoreLcsBean
import org.json.JSONObject

class AiScoreParser(mPlugin: AiScorePlugin?): LcsConsumer() {

    var mPlugin = mPlugin
    companion object {
        var codeArray = intArrayOf(31027)//下发学分
    }
    override fun consumeMessage(code: Int, jsonObject: JSONObject) {
        val data = messageModel.data
        if (mPlugin?.inputer == null || mPlugin?.inputer?.isFinishing == true
                || TextUtils.isEmpty(data)) {
            return
        }
        when (code) {
            31027->{
                val bean = JsonUtil.getGson().fromJson(data, UserScoreLcsBean::class.java)
                mPlugin?.updateUserScore(bean.uid, bean.score, bean.totalScore)
            }
        }
    }

    /**
     * Returns the shared companion array itself, so reassigning codeArray changes what later calls
     * report.
     */
    override fun getRegisterCode(): IntArray {
        return codeArray

    }

    override fun shouldDelay(code: Int): Boolean {

        return false
    }


}
