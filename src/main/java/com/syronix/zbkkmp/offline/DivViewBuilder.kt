/*
 * Wraps the title text in a div placed by AbsoluteCenteredAttr, so the text sits vertically
 * centered near the right edge.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

internal class DivViewBuilder(private val page: OfflinePage2) : Function1<DivView, Unit> {
    override fun invoke(view: DivView) {
        view.attr(AbsoluteCenteredAttr)
        view.Text(TextViewBuilder(page))
    }
}
