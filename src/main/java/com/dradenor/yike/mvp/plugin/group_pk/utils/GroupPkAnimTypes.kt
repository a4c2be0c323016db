package com.dradenor.yike.mvp.plugin.group_pk.utils

/** The lesson resource a group PK animation is taken from. */
data class GroupPkAnimRequest(
    val lessonId: Long,
    val courseId: Long,
    val fileId: String
)

/** Each group PK animation. */
enum class GroupPkAnimKey {
    MATCHING_5,
    MATCHING_6,
    SETTLEMENT_WIN,
    SETTLEMENT_WIN_MVP,
    SETTLEMENT_DRAW,
    SETTLEMENT_LOSE,
    REWARD_SCORE
}

/** Resource package (source type 1101 matching, 1102 settlement/reward) and file name of an animation. */
data class GroupPkAnimSpec(
    val sourceType: Int,
    val fileBaseName: String
)

/** Where an animation is played from. */
enum class GroupPkAnimSource {
    LOCAL_FILE
}

/** A VAP animation resolved to a file; mp4Path is blank when the resource has no directory. */
data class GroupPkVapAsset(
    val sourceType: Int,
    val source: GroupPkAnimSource,
    val mp4Path: String,
    val backgroundImgPath: String? = null
)

/** A Lottie animation shipped in the assets. */
data class GroupPkLottieAsset(
    val lottiePath: String
) {
    /** The path in the app's assets that LottieAnimationView.setAnimation takes. */
    val assetJsonPath: String
        get() = lottiePath
}
