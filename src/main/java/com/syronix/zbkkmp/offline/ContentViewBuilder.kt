/*
 * Builds the content div. It applies StatusBarHeaderAttr, then adds the back button, the
 * downloading overlay and the title-text container as children, in that order.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.View

internal class ContentViewBuilder(private val page: OfflinePage2) : Function1<DivView, Unit> {
    override fun invoke(view: DivView) {
        view.attr(StatusBarHeaderAttr)
        view.View(BackButtonView(page))
        view.View(DownloadingOverlayView)
        view.View(DivViewBuilder(page))
    }
}
