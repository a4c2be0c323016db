/*
 * vif condition that is true only while the page's item status equals
 * PageTypes.downloadingState(); returns Any? to match the vif condition type.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.syronix.zbkkmp.offline.util.PageTypes

class IsDownloadingCondition(private val page: OfflinePage) : () -> Any? {
    override fun invoke(): Any? {
        return OfflinePage.downloadState(page).item.status == PageTypes.downloadingState()
    }
}
