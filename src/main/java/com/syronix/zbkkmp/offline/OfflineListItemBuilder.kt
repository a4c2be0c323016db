/*
 * Creates one row per looped item: the model is cast to a lesson group, which throws on any other
 * type, then bound into an offline view.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.syronix.zbkkmp.offline.view.offline.offlineView
import model.LessonGroup

class OfflineListItemBuilder(
    private val ctx: OfflinePage2,
) : ((LoopDirectivesView<*>, Any, Int, Int) -> Unit) {
    override fun invoke(view: LoopDirectivesView<*>, model: Any, source: Int, index: Int) {
        val item = model as LessonGroup
        view.offlineView(OfflineItemBinder(item, ctx))
    }
}
