/*
 * Arranges a div's children horizontally, 17 units below the preceding element.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

object OfflineRowAttr: (DivAttr) -> Unit {

    override fun invoke(attr: DivAttr) {
        with(attr) {
            flexDirectionRow()
            marginTop(17f)
        }
    }
}
