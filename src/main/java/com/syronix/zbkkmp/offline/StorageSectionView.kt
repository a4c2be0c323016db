/*
 * Builds a container styled by BottomBarAttr that holds one SpaceInfoView row, bound to the same
 * page.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.View

class StorageSectionView(private val ctx: OfflinePage3) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        with(view) {
            attr(BottomBarAttr)
            View(SpaceInfoView(ctx))
        }
    }
}
