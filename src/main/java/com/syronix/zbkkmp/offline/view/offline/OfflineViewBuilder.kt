/*
 * Fills the page's root DivView: applies OfflineViewAttr, adds the check-box section only while
 * CheckBoxCondition holds, then adds the download section and its events, all built from the same
 * page.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.View

class OfflineViewBuilder(private val page: OfflinePage) : (DivView) -> Unit {
    override fun invoke(rootView: DivView) {
        with(rootView) {
            attr(OfflineViewAttr)

            vif(CheckBoxCondition(page), CheckBoxBuilder(page))

            View(DownloadRootBuilder(page))

            event(DownloadEventBuilder(page))
        }

    }
}
