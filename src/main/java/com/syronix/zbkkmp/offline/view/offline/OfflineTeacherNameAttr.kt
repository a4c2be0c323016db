/*
 * Shows the selected offline item's content description as small grey 12-point text with a 12-unit
 * line height, placed 12 units below the element above.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextAttr

class OfflineTeacherNameAttr internal constructor(
    private val ctx: OfflineAdapterItem
): (TextAttr) -> Unit {

    override fun invoke(attr: TextAttr) {
        with(attr) {
            color(0xFF9DA0A3)
            fontSize(12f)
            marginTop(12f)
            lineHeight(12f)
            text(ctx.selectOfflineData.content.description)
        }
    }
}
