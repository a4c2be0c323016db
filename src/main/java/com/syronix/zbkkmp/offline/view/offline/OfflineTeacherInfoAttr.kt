/*
 * Stacks a div's children vertically, 8 units to the right of the preceding sibling.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

object OfflineTeacherInfoAttr: (DivAttr) -> Unit {

    override fun invoke(attr: DivAttr) {
        with(attr) {
            marginLeft(8f)
            flexDirectionColumn()
        }
    }
}
