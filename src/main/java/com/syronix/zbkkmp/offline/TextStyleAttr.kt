/*
 * Styles the title text at size 14 with page.titleText as its content. The text is black while the
 * page is managing and gray otherwise, the state in which taps only log.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.TextAttr

internal class TextStyleAttr(private val page: OfflinePage2) : Function1<TextAttr, Unit> {
    override fun invoke(attr: TextAttr) {
        attr.fontSize(14f)
        attr.text(page.titleText)
        attr.color(
            if (page.isManaging) {
                Color.BLACK
            } else {
                Color.GRAY
            }
        )
    }
}
