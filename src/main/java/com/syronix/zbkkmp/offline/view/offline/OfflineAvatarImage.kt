/*
 * Configures an image view as a teacher avatar by passing the stored teacher list item to
 * OfflineAvatarImageAttr.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.ImageView
import model.TeacherListItem

/**
 * 教师头像
 */
class OfflineAvatarImage internal constructor(
    private val mainTeacherListItem: TeacherListItem,
): (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        view.attr(OfflineAvatarImageAttr(mainTeacherListItem))
    }
}
