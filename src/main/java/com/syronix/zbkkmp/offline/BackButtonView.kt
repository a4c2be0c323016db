/*
 * Builds the back button: a 48x48 div pinned at the left that holds the back icon, and whose click
 * closes the page.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image

/**
 * offline2:返回按钮
 */
internal class BackButtonView(private val page: OfflinePage2) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(AbsoluteIconSizeAttr)
        view.Image(BackIconImageView)
        view.event(BackButtonEventAttr(page))
    }
}
