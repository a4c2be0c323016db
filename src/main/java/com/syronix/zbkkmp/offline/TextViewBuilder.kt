/*
 * Sets up the title text with its style from TextStyleAttr and its click binding from
 * TextEventBinder, both reading the same page.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

internal class TextViewBuilder(private val page: OfflinePage2) : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        view.attr(TextStyleAttr(page))
        view.event(TextEventBinder(page))
    }
}
