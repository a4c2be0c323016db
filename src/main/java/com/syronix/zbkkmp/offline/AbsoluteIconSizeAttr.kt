/*
 * Sizes a div to 48 by 48 and pins it absolutely at the left edge.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * offline2:绝对定位
 */
internal object AbsoluteIconSizeAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.size(48f, 48f)
        attr.absolutePosition(left = 0f)
    }
}
