/*
 * Styles the single-line retry message, pinned absolutely to the top-right corner of its parent in
 * 12-size font, with a top margin that depends on the platform.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextAttr

object RetryTextAttr : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.positionAbsolute()
        attr.top(0f)
        attr.right(0f)
        attr.color(0xFFFF6647)
        attr.fontSize(12f)
        attr.marginTop(if (attr.pagerData.isAndroid) 28f else 27f)
        attr.lines(1)
        attr.text("下载失败，点击重试")
    }
}
