/*
 * Builds a row of four texts in this order: the available-space label, the page's first value, the
 * used label and the page's second value.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

class SpaceInfoView(private val ctx: OfflinePage3) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        with(view) {
            attr(DivLayoutAttr)
            // DivLayoutAttr sets the row direction, so the texts appear side by side in the order
            // they are added.
            Text(AvailableSpaceText)
            Text(ContextText(ctx))
            Text(UsedText)
            Text(SecondContextText(ctx))
        }
    }
}
