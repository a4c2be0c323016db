/*
 * Styles a text view through OfflineTeacherNameAttr, which shows the selected offline item's
 * content description.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextView

class OfflineSubtitleBlock internal constructor(
    private val ctx: OfflineAdapterItem
): (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.attr(OfflineTeacherNameAttr(ctx))
    }
}
