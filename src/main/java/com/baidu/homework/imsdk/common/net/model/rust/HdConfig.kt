package com.baidu.homework.imsdk.common.net.model.rust

/**
 * Video-segment rules the signal library follows in the recorded and AI rooms: how the segmented
 * video opens ([openType]), the segments in order ([videoSeq], JSON), their interaction points
 * ([tiInfo], JSON) and whether it pauses between segments ([seqPause]).
 */
data class HdConfig(
    val openType: Int = 0,
    val videoSeq: String = "",
    val tiInfo: String = "",
    val seqPause: Int = 0
)
