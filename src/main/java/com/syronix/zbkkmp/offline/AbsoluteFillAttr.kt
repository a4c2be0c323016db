/*
 * Sizes a div to 48 by 48 and pins it absolutely to the left edge.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * 返回按钮容器：48x48，绝对定位靠左
 */
internal object AbsoluteFillAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.size(48f, 48f)
        attr.absolutePosition(left = 0f)
    }
}
