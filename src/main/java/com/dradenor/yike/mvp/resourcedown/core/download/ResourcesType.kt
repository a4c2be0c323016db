package com.dradenor.yike.mvp.resourcedown.core.download

/**
 * The lesson resources' source types, as the AI room's download list names them: 1 the lesson's
 * signal file (unpacked into the lesson's signal folder), 84 and 87 the interaction containers,
 * 81/82 the Cocos (lbp) bundles, 85/86 the Cocos (lbp) CPK packages; 80–99 lie in the lesson's
 * mix_resource folder.
 */
object ResourcesType {
    const val RECORD_SIGNAL = 1
    private val CONTAINERS = setOf(84, 87)
    private val LBP_BUNDLES = setOf(81, 82)
    private val LBP_CPKS = setOf(85, 86)

    @JvmStatic
    fun isRecordSignal(type: Int): Boolean = type == RECORD_SIGNAL

    @JvmStatic
    fun isContainerResource(type: Int): Boolean = type in CONTAINERS

    @JvmStatic
    fun isLbpBundleResource(type: Int): Boolean = type in LBP_BUNDLES

    @JvmStatic
    fun isLbpCPKResource(type: Int): Boolean = type in LBP_CPKS

    @JvmStatic
    fun isMixResourceRange(type: Int): Boolean = type in 80..99

    /** The signal file goes first: the room cannot place its interactions without it. */
    @JvmStatic
    fun isInHighPriorityList(type: Int): Boolean = isRecordSignal(type)
}
