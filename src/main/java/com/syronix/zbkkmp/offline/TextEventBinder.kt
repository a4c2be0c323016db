/*
 * Binds a click on the title text to a TextClickHandler for the same page.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextEvent

internal class TextEventBinder(private val page: OfflinePage2) : Function1<TextEvent, Unit> {
    override fun invoke(event: TextEvent) {
        event.click(TextClickHandler(page))
    }
}
