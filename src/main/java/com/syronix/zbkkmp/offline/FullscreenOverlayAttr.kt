/*
 * Stretches an absolute div from top to bottom, insets it 100 on each side and centres its
 * children.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * offline2:标题文字区域，左右各留 100 居中
 */
internal object FullscreenOverlayAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.positionAbsolute()
        // On a 375-wide page, the span left between the two insets is 375 - 200 = 175.
        attr.left(100f)
        attr.right(100f)
        attr.top(0f)
        attr.bottom(0f)
        attr.allCenter()
    }
}
