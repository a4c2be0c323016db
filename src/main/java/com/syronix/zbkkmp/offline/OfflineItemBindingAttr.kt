/*
 * Attribute block that stores the row's lesson group, captured when the block is built, as the
 * view's video info.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.offline.VideoInfoAttr
import model.LessonGroup

class OfflineItemBindingAttr internal constructor(
    private val item: LessonGroup,
) : ((VideoInfoAttr) -> Unit) {
    override fun invoke(videoInfoAttr: VideoInfoAttr) {
        videoInfoAttr.videoInfo = item
    }
}
