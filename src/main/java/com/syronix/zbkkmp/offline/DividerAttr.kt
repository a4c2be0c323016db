/*
 * Styles a divider div as a strip 4 units high with a fixed background color.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

internal object DividerAttr : Function1<DivAttr, Unit> {
    override fun invoke(attr: DivAttr) {
        attr.height(4f)
        attr.backgroundColor(0xFFEDEFF0L)
    }
}
