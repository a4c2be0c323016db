/*
 * Sets a DownloadClickHandler bound to the same page as the card's click listener.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivEvent

class DownloadEventBuilder(private val page: OfflinePage) : (DivEvent) -> Unit {
    override fun invoke(event: DivEvent) {
        event.click(DownloadClickHandler(page))
    }
}
