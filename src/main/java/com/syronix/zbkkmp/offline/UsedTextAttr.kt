/*
 * Styles a text attribute block with a fixed label, size 10 font and a translucent black color.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

object UsedTextAttr : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        with(attr) {
            fontSize(10f)
            // The leading spaces set this label apart from the value that comes before it in the
            // row.
            text("   已用：")
            color(0x3D000000.toLong())
        }
    }
}
