/*
 * Makes a div lay out its children in a vertical column.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

object ColumnStyleBlock : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.apply {
            flexDirectionColumn()
        }
    }
}
