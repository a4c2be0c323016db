/*
 * Renders the selected offline item's title in bold 16-point dark text, capped at two lines.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextAttr

class OfflineSubtitleTextAttr internal constructor(
    private val ctx: OfflineAdapterItem
): (TextAttr) -> Unit {

    override fun invoke(attr: TextAttr) {
        with(attr) {
            fontWeightBold()
            fontSize(16f)
            color(0xFF141414)
            lines(2)
            // The title is prefixed with spaces, nine on iOS and seven elsewhere, so its first
            // line starts indented by a platform-specific width.
            if (attr.pagerData.isIOS) {
                text(
                    "         ${ctx.selectOfflineData.content.title}"
                )
            }else{
                text(
                    "       ${ctx.selectOfflineData.content.title}"
                )
            }
        }
    }
}
