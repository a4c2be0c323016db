/*
 * Styles a text view as the selected offline item's title via OfflineSubtitleTextAttr.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextView

class OfflineSubtitleText internal constructor(
    private val ctx: OfflineAdapterItem
): (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.attr(OfflineSubtitleTextAttr(ctx))
    }
}
