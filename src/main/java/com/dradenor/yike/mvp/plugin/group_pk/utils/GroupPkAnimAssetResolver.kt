/*
 * Turns each group PK animation moment (matching, settlement, reward) into a key, looks up that
 * key's source type and file base name in GroupPkAnimMapping, and builds a VAP asset whose mp4
 * sits in the download directory for that source type. The question intro uses a fixed lottie path
 * instead. When the directory can't be resolved, the asset still comes back, with an empty
 * mp4Path, so callers must check it before playing.
 */
package com.dradenor.yike.mvp.plugin.group_pk.utils

import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig
import java.io.File

internal object GroupPkAnimAssetResolver {
    /**
     * Odd index picks MATCHING_5 and even index (0 too) picks MATCHING_6, e.g. 3 gives
     * pk_vap_grouping_5; in Kotlin -1 % 2 is -1, so negative odd indexes get MATCHING_6.
     */
    fun resolveMatchingAsset(index: Int, request: GroupPkAnimRequest): GroupPkVapAsset {
        return resolveVapAsset(
            key = if (index % 2 == 1) GroupPkAnimKey.MATCHING_5 else GroupPkAnimKey.MATCHING_6,
            request = request
        )
    }

    fun resolveSettlementAsset(result: String, isMvp: Boolean, request: GroupPkAnimRequest): GroupPkVapAsset {
        // MVP only matters for a win; matching is case-sensitive, and any result other than "win"
        // or "lose" falls through to draw.
        val key = when {
            result == "win" && isMvp -> GroupPkAnimKey.SETTLEMENT_WIN_MVP
            result == "win" -> GroupPkAnimKey.SETTLEMENT_WIN
            result == "lose" -> GroupPkAnimKey.SETTLEMENT_LOSE
            else -> GroupPkAnimKey.SETTLEMENT_DRAW
        }
        return resolveVapAsset(key, request)
    }

    fun resolveRewardAsset(request: GroupPkAnimRequest): GroupPkVapAsset {
        return resolveVapAsset(GroupPkAnimKey.REWARD_SCORE, request)
    }

    fun resolveQuestionIntroLottie(): GroupPkLottieAsset {
        return GroupPkLottieAsset(
            lottiePath = "group_pk/lottie/pk_question_intro.json"
        )
    }

    private fun resolveVapAsset(key: GroupPkAnimKey, request: GroupPkAnimRequest): GroupPkVapAsset {
        val spec = GroupPkAnimMapping.mappingFor(key)
        val baseDir = resolveBaseDir(request, spec.sourceType)
        // An empty mp4Path marks the asset as unresolved; the coordinator treats it as not ready.
        if (baseDir.isNullOrBlank()) {
            return GroupPkVapAsset(
                sourceType = spec.sourceType,
                source = GroupPkAnimSource.LOCAL_FILE,
                mp4Path = ""
            )
        }
        return GroupPkVapAsset(
            sourceType = spec.sourceType,
            source = GroupPkAnimSource.LOCAL_FILE,
            mp4Path = File(baseDir, "${spec.fileBaseName}.mp4").path,
            // only 1102 resources ship the MVP background image
            backgroundImgPath = if (spec.sourceType == 1102) {
                File(baseDir, "pk_vap_mvp.png").path
            } else {
                null
            }
        )
    }

    /**
     * Lookup exceptions and blank paths both become null, as does any source type other than 1101
     * or 1102.
     */
    private fun resolveBaseDir(request: GroupPkAnimRequest, sourceType: Int): String? = runCatching {
        when (sourceType) {
            1101 -> DownPathConfig.getGroupPk1101ResourcePath(request.lessonId, request.courseId, request.fileId)
            1102 -> DownPathConfig.getGroupPk1102ResourcePath(request.lessonId, request.courseId, request.fileId)
            else -> null
        }
    }.getOrNull()?.takeIf { it.isNotBlank() }
}
