/*
 * Lays out a div's children in a horizontal row, with no other styling.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

object OfflineAvatarRowAttr: (DivAttr) -> Unit {

    override fun invoke(attr: DivAttr) {
        with(attr) {
            flexDirectionRow()
        }
    }
}
