package com.dradenor.yike.mvp.plugin.group_pk.data

/** Coins of one member: the base for the score and the bonus for the rank. */
data class CoinBreakdown(
    val baseScore: Int,
    val rankBonus: Int
)

/** One student's settlement (36136). */
data class PkSettleMember(
    val uid: Long,
    val rank: Int,
    val coinAmount: Int,
    val coinBreakdown: CoinBreakdown?,
    val isMVP: Boolean,
    val tieNextRank: Int
)

/**
 * Settlement (36136): result ("win", "lose", anything else is a draw), both totals and the
 * members. The plugin copies the current student's rank, coins, MVP flag and tie onto the top level.
 */
data class PkSettlePayload(
    val lessonId: Long,
    val result: String,
    val myScore: Int,
    val opponentScore: Int,
    val members: List<PkSettleMember>,
    val rank: Int = 0,
    val coinAmount: Int = 0,
    val coinBreakdown: CoinBreakdown? = null,
    val isMVP: Boolean = false,
    val tieNextRank: Int = 0
) {
    /** The current student's rank in the group. */
    val myRank: Int
        get() = rank

    fun findMember(uid: Long): PkSettleMember? = members.firstOrNull { it.uid == uid }
}
