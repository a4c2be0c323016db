package com.dradenor.yike.mvp.plugin.group_pk.data

/** One student's part of a score update (36137). */
data class PkStopUpdateMember(
    val uid: Long,
    val personalScore: Int,
    val scoreDelta: Int,
    val rank: Int
)

/** Score update (36137): both groups' totals, the deltas and each member's score. */
data class PkStopUpdatePayload(
    val lessonId: Long,
    val myScore: Int,
    val groupScoreDelta: Int,
    val opponentScore: Int,
    val opponentDelta: Int,
    val questionCount: Int,
    val members: List<PkStopUpdateMember>
) {
    fun findMember(uid: Long): PkStopUpdateMember? = members.firstOrNull { it.uid == uid }
}
