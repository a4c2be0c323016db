/*
 * Places a view absolutely across the full width, from below the header down to the bottom, with
 * its content centered.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ComposeAttr

internal object TopOffsetAttr : Function1<ComposeAttr, Unit> {
    override fun invoke(attr: ComposeAttr) {
        attr.positionAbsolute()
        attr.right(0f)
        attr.left(0f)
        // The top sits at the status bar height plus 44, so a status bar of 20 gives a top of 64.
        attr.top(attr.pagerData.statusBarHeight + 44)
        attr.bottom(0f)
        attr.justifyContentCenter()
        attr.alignItemsCenter()
    }
}
