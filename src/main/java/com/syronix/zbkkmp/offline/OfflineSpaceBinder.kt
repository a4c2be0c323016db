/*
 * Applies PagerDataAttrBinder as the attribute setup of each OfflineSpaceView it is given.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.OfflineSpaceView

object OfflineSpaceBinder : (OfflineSpaceView) -> Unit {
    override fun invoke(row: OfflineSpaceView) {
        row.attr(PagerDataAttrBinder)
    }
}
