/*
 * Returns the page's observable lesson-group list on each call; the list builder uses it as the
 * loop source for its rows.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.reactive.collection.ObservableList
import model.LessonGroup

class OfflineItemsSupplier internal constructor(
    private val ctx: OfflinePage2,
) : (() -> ObservableList<LessonGroup>) {
    override fun invoke(): ObservableList<LessonGroup> {
        return ctx.offlineItems()
    }
}
