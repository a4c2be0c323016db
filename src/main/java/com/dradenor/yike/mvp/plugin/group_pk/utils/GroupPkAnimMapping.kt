/*
 * Fixed table from animation key to source type and mp4 base name: both matching keys come from
 * 1101 resources, all others from 1102. The when has no else, so every key needs its own branch
 * here.
 */
package com.dradenor.yike.mvp.plugin.group_pk.utils

internal object GroupPkAnimMapping {
    fun mappingFor(key: GroupPkAnimKey): GroupPkAnimSpec {
        return when (key) {
            GroupPkAnimKey.MATCHING_5 -> GroupPkAnimSpec(1101, "pk_vap_grouping_5")
            GroupPkAnimKey.MATCHING_6 -> GroupPkAnimSpec(1101, "pk_vap_grouping_6")
            GroupPkAnimKey.SETTLEMENT_WIN -> GroupPkAnimSpec(1102, "pk_vap_win")
            GroupPkAnimKey.SETTLEMENT_WIN_MVP -> GroupPkAnimSpec(1102, "pk_vap_win_vip")
            GroupPkAnimKey.SETTLEMENT_DRAW -> GroupPkAnimSpec(1102, "pk_vap_draw")
            GroupPkAnimKey.SETTLEMENT_LOSE -> GroupPkAnimSpec(1102, "pk_vap_fail")
            GroupPkAnimKey.REWARD_SCORE -> GroupPkAnimSpec(1102, "pk_vap_score")
        }
    }
}
