/*
 * Styles a div as an absolutely positioned box held 16 units from the right edge and stretched
 * from top to bottom, with its content centered.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

internal object AbsoluteCenteredAttr : Function1<DivAttr, Unit> {
    override fun invoke(attr: DivAttr) {
        attr.positionAbsolute()
        attr.right(16f)
        attr.top(0f)
        attr.bottom(0f)
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }
}
