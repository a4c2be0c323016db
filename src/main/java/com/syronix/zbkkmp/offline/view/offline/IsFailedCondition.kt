/*
 * vif condition that holds only when the page's item status equals PageTypes.failedState().
 */
package com.syronix.zbkkmp.offline.view.offline

import com.syronix.zbkkmp.offline.util.PageTypes

class IsFailedCondition(private val page: OfflinePage) : () -> Any? {
    override fun invoke(): Any? {
        return OfflinePage.downloadState(page).item.status == PageTypes.failedState()
    }
}
