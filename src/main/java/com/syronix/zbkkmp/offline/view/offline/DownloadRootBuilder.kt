/*
 * Styles the outer container with ContainerStyle and nests one inner view whose content
 * DownloadContentBuilder fills for the same page.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.offline.view.offline.OfflinePage.ContainerStyle

class DownloadRootBuilder(private val page: OfflinePage) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(ContainerStyle)
        view.View(DownloadContentBuilder(page))
    }
}
