/*
 * Configures one offline row: the attribute binder gives it its lesson group, and the event binder
 * wires its handle event to recount the selections.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.offline.OfflinePage
import model.LessonGroup

class OfflineItemBinder internal constructor(
    private val item: LessonGroup,
    private val ctx: OfflinePage2,
) : ((OfflinePage) -> Unit) {
    override fun invoke(page: OfflinePage) {
        page.attr(OfflineItemBindingAttr(item))
        page.event(OfflineItemEventBinder(ctx))
    }
}
