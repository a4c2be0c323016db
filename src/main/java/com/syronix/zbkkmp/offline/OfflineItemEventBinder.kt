/*
 * Registers a selection-count notifier as the row's handle callback, so each handled row event
 * reposts the count.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.offline.OfflineEvent

class OfflineItemEventBinder internal constructor(private val ctx: OfflinePage2) : ((OfflineEvent) -> Unit) {
    override fun invoke(event: OfflineEvent) {
        event.onHandle(SelectCountNotifier(ctx))
    }
}
