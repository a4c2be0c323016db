/*
 * Styles a text attribute block with a fixed label, size 10 font and a translucent black color.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

object AvailableSpaceTextAttr : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        with(attr) {
            fontSize(10f)
            text("可用空间：")
            color(0x3D000000.toLong())
        }
    }
}
