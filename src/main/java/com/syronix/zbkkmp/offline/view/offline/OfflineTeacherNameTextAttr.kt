/*
 * Shows the teacher's name in 12-point grey text.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextAttr
import model.TeacherListItem

class OfflineTeacherNameTextAttr internal constructor(
    private val mainTeacherListItem: TeacherListItem,
): (TextAttr) -> Unit {

    override fun invoke(attr: TextAttr) {
        with(attr) {
            // The top margin is 0 on Android and OhOs and 3 on every other platform, such as iOS.
            marginTop(if (pagerData.isAndroid || pagerData.isOhOs) 0f else 3f)
            fontSize(12f)
            text(mainTeacherListItem.name)
            color(0xFF626466)
        }
    }
}
