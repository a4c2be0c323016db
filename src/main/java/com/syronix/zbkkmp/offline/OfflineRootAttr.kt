/*
 * Applies the shared root div attribute block to the root div.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView

object OfflineRootAttr : ((DivView) -> Unit) {
    override fun invoke(view: DivView) {
        view.attr(OfflineRootDivAttr)
    }
}
