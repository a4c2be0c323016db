/*
 * Receives group PK live-class signals and hands each one to a nullable callback that the owner
 * assigns. consumeMessage reads the raw payload string and a tid from the inherited messageModel,
 * then branches on the signal code. For 36002 it checks the knowledge attribute first. For 36137
 * and 36136 it parses the payload with org.json opt getters, so missing fields become 0, an empty
 * string or false rather than errors. A parse failure is logged and that signal's callback is
 * skipped, and a callback still null when a signal arrives drops that signal.
 */
package com.dradenor.yike.mvp.plugin.group_pk

import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer
import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil
import com.dradenor.yike.mvp.plugin.group_pk.data.CoinBreakdown
import com.dradenor.yike.mvp.plugin.group_pk.data.PkSettleMember
import com.dradenor.yike.mvp.plugin.group_pk.data.PkSettlePayload
import com.dradenor.yike.mvp.plugin.group_pk.data.PkStopUpdateMember
import com.dradenor.yike.mvp.plugin.group_pk.data.PkStopUpdatePayload
import lcs.message.LcsModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * 小队 PK 信号消费者
 *
 * 注册以下信号:
 * - 36137: 分数更新推送，含对手分数
 * - 36136: 结算推送（成员带 MVP 标记）
 * - 36002: PK 题推送
 */
class GroupPkSignalConsumer : LcsConsumer() {

    /** PK 题推送回调 (36002) */
    var onPkQuestion: ((LcsModel) -> Unit)? = null

    /** 分数更新推送回调 (36137) */
    var onScoreUpdate: ((PkStopUpdatePayload, LcsModel) -> Unit)? = null

    /** 结算推送回调 (36136) — (payload, messageModel, tid, sigId) */
    var onSettle: ((PkSettlePayload, LcsModel, Long, Int) -> Unit)? = null

    /**
     * These three codes are the ones the when in consumeMessage branches on, so a new branch there
     * also needs its code added here.
     */
    override fun getRegisterCode(): IntArray = intArrayOf(36137, 36136, 36002)

    override fun shouldDelay(sigId: Int): Boolean = false

    override fun consumeMessage(sigId: Int, jsonObject: JSONObject) {
        // Both values come from messageModel rather than the jsonObject argument, and tid is
        // parsed for every code although only the 36136 branch passes it on.
        val payload = messageModel.data
        val tid = SignalUtil.parseTid(messageModel)
        GroupPkLog.d("consumeMessage: sigId=$sigId, payload=$payload")

        // Any other code matches no branch and does nothing.
        when (sigId) {
            36002 -> {
                // 仅处理知识属性为 PK 题的信号
                if (isPkQuestion()) {
                    // The listener gets the whole message model, not a parsed payload, so it reads
                    // the question fields itself.
                    onPkQuestion?.invoke(messageModel)
                }
            }
            36137 -> {
                val data = parseStopUpdate(payload)
                if (data != null) {
                    onScoreUpdate?.invoke(data, messageModel)
                }
            }
            36136 -> {
                val data = parseSettle(payload)
                if (data != null) {
                    // sigId is always 36136 at this point.
                    onSettle?.invoke(data, messageModel, tid, sigId)
                }
            }
        }
    }

    // ── PK 题识别 ────────────────────────────────────────────────────────────

    /**
     * 检查 36002 信号的 ext.knowledgeAttr 是否为 PK 题类型，解析失败时视为非 PK 题
     */
    private fun isPkQuestion(): Boolean {
        return try {
            // The attribute may arrive as a number or as a numeric string, and 0 is used when it
            // is absent. For example, "3" gives 3, while "abc" or a boolean gives 0.
            val knowledgeAttrRaw = messageModel.getExt("knowledgeAttr", 0)
            val knowledgeAttr = when (knowledgeAttrRaw) {
                is Number -> knowledgeAttrRaw.toInt()
                is String -> knowledgeAttrRaw.toIntOrNull() ?: 0
                else -> 0
            }
            isPkQuestionKnowledgeAttr(knowledgeAttr)
        } catch (e: Exception) {
            // Any exception during the lookup or the check counts as not a PK question, so the
            // 36002 callback is skipped.
            false
        }
    }

    // ── JSON 解析 ──────────────────────────────────────────────────────────────

    private fun parseStopUpdate(json: String): PkStopUpdatePayload? {
        return try {
            // optLong and optInt return 0 for absent or non-numeric keys, so a sparse object still
            // parses; only JSON that cannot be parsed at all throws and yields null.
            val obj = JSONObject(json)
            PkStopUpdatePayload(
                lessonId = obj.optLong("lessonId"),
                myScore = obj.optInt("myScore"),
                groupScoreDelta = obj.optInt("groupScoreDelta"),
                opponentScore = obj.optInt("opponentScore"),
                opponentDelta = obj.optInt("opponentDelta"),
                questionCount = obj.optInt("questionCount"),
                members = parseStopUpdateMembers(obj.optJSONArray("members"))
            )
        } catch (e: Exception) {
            GroupPkLog.e("parseStopUpdate failed", e)
            null
        }
    }

    private fun parseStopUpdateMembers(array: JSONArray?): List<PkStopUpdateMember> {
        // An absent members array gives an empty list, never null.
        if (array == null) return emptyList()
        val list = mutableListOf<PkStopUpdateMember>()
        for (i in 0 until array.length()) {
            // Entries that are not objects are skipped, so [{…}, 5, {…}] yields two members.
            val obj = array.optJSONObject(i) ?: continue
            list.add(
                PkStopUpdateMember(
                    uid = obj.optLong("uid"),
                    personalScore = obj.optInt("personalScore"),
                    scoreDelta = obj.optInt("scoreDelta"),
                    rank = obj.optInt("rank")
                )
            )
        }
        return list
    }

    private fun parseSettle(json: String): PkSettlePayload? {
        return try {
            val obj = JSONObject(json)
            // result falls back to an empty string when the key is absent.
            PkSettlePayload(
                lessonId = obj.optLong("lessonId"),
                result = obj.optString("result"),
                myScore = obj.optInt("myScore"),
                opponentScore = obj.optInt("opponentScore"),
                members = parseSettleMembers(obj.optJSONArray("members"))
            )
        } catch (e: Exception) {
            GroupPkLog.e("parseSettle failed", e)
            null
        }
    }

    private fun parseSettleMembers(array: JSONArray?): List<PkSettleMember> {
        if (array == null) return emptyList()
        val list = mutableListOf<PkSettleMember>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val breakdown = obj.optJSONObject("coinBreakdown")
            list.add(
                PkSettleMember(
                    uid = obj.optLong("uid"),
                    rank = obj.optInt("rank"),
                    coinAmount = obj.optInt("coinAmount"),
                    coinBreakdown = breakdown?.let {
                        // A breakdown is built only when a coinBreakdown object exists, otherwise
                        // the member holds null; inside it, a missing baseScore or rankBonus
                        // becomes 0.
                        CoinBreakdown(it.optInt("baseScore"), it.optInt("rankBonus"))
                    },
                    isMVP = obj.optBoolean("isMVP"),
                    tieNextRank = obj.optInt("tieNextRank")
                )
            )
        }
        return list
    }
}
