/*
 * Styles the label as one centred line of 18-size text reading 下载中.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

/**
 * offline2:下载文案样式
 */
internal object DownloadingTextAttr : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.textAlignCenter()
        attr.alignSelfCenter()
        attr.fontSize(18f)
        attr.lines(1)
        // ARGB colour: alpha 0xDE (222 of 255, about 87%) over black.
        attr.color(0xDE000000)
        attr.text("下载中")
    }
}
