/*
 * Configures a 28-by-28 avatar image for one assistant item, applied as a function to an
 * ImageView.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageView
import model.TeacherListItem

class AssistAvatarView(
    private val assistListItem: TeacherListItem
) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.attr {
            marginTop(3.0f)
            size(28.0f, 28.0f)
            // Default avatar, replaced when the item has its own
            src(ImageUri.commonAssets("off_down_avatar_def.png"))
            // An empty avatarUrl leaves the bundled default in place; otherwise the later src call
            // overrides it.
            if (assistListItem.avatarUrl.isNotEmpty()) {
                src(assistListItem.avatarUrl)
            }
        }
    }
}
