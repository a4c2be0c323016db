/*
 * Sets a 28 by 28 teacher avatar image whose top margin depends on the platform: 4 on iOS and 3
 * elsewhere.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr
import model.TeacherListItem

class OfflineAvatarImageAttr internal constructor(
    private val mainTeacherListItem: TeacherListItem,
): (ImageAttr) -> Unit {

    override fun invoke(attr: ImageAttr) {
        with(attr) {
            marginTop(if (pagerData.isIOS) 4f else 3f)
            size(28f, 28f)
            // The bundled default image stays unless the teacher's avatar URL is non-empty, in
            // which case that URL replaces it.
            src(ImageUri.commonAssets("off_down_avatar_def.png"))
            if (mainTeacherListItem.avatarUrl.isNotEmpty()) {
                src(mainTeacherListItem.avatarUrl)
            }
        }
    }
}
