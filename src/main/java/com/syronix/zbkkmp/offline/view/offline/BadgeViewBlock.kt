/*
 * Renders a corner badge by applying BadgeStyleBlock to the given div, then adding white 10-point
 * text with the item's badgeText.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

/**
 * 角标视图
 */
class BadgeViewBlock(private val ctx: OfflineAdapterItem
) : (DivView) -> Unit {
    override fun invoke(badgeDiv: DivView) {
        badgeDiv.attr(BadgeStyleBlock)

        badgeDiv.Text {
            attr {
                fontSize(10f)
                color(Color.WHITE)
                // The spaces pad the text on both sides inside the fixed 26-wide badge.
                text(" ${ctx.getViewModel().getItem().badgeText} ")
            }
        }
    }
}
