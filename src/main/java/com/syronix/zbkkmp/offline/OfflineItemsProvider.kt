/*
 * Content source that returns whatever the page's offline list content call yields.
 */
package com.syronix.zbkkmp.offline

class OfflineItemsProvider internal constructor(private val ctx: OfflinePage2) : (() -> Any?) {
    override fun invoke(): Any? {
        return ctx.offlineListContent()
    }
}
