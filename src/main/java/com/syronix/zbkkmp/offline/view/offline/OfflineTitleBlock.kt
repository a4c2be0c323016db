/*
 * Builds the title area by styling the div with OfflineTitleContainerAttr, then appending a
 * leading view before the title text, with both fed the same adapter item.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class OfflineTitleBlock internal constructor(
    private val ctx: OfflineAdapterItem
): (DivView) -> Unit {

    override fun invoke(view: DivView) {
        view.attr(OfflineTitleContainerAttr)
        view.View(OfflineTitleLeadingView(ctx))
        view.Text(OfflineSubtitleText(ctx))
    }
}
