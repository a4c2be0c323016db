/*
 * Styles the badge container as an absolutely positioned, grey 26 by 16 row with its children
 * centred vertically.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

object BadgeStyleBlock : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.apply {
            positionAbsolute()
            // The top offset depends on platform: 1.9 when isOhOs, 2.3 when isIOS, otherwise 2.8.
            top(if (pagerData.isOhOs)1.9f else if (pagerData.isIOS) 2.3f else 2.8f)
            height(16f)
            width(26f)
            backgroundColor(0xFF666666)
            borderRadius(4f, 2f, 2f, 4f)
            flexDirectionRow()
            alignItemsCenter()
        }
    }
}
