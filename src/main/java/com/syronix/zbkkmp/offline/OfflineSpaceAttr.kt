/*
 * Applies the pager text attribute block to the space view.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.OfflineSpaceView

object OfflineSpaceAttr : ((OfflineSpaceView) -> Unit) {
    override fun invoke(space: OfflineSpaceView) {
        space.attr(OfflinePagerAttr)
    }
}
