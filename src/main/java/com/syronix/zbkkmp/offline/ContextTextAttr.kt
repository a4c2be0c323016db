/*
 * Styles a text attribute block with size 10 font and a fixed color, and takes its text from the
 * page.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

class ContextTextAttr(private val ctx: OfflinePage3) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        with(attr) {
            fontSize(10f)
            // The page's contextText() is called each time this block runs.
            text(ctx.contextText())
            color(0xFF2ED1A0.toLong())
        }
    }
}
