/*
 * Wires an item's tap to a NotifyBottomOfflineAction, built new on each binding with the shared
 * host.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.offline.TapEvent

class ItemEventBinder(private val host: OfflineCourseHost) : (TapEvent) -> Unit {
    override fun invoke(event: TapEvent) {
        event.onTap(NotifyBottomOfflineAction(host))
    }
}
