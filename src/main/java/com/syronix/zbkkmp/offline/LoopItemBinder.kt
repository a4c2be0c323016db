/*
 * Builds one list row: the looped element is treated as a CourseItem and rendered as an offline
 * view bound to it.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.syronix.zbkkmp.offline.view.offline.addOfflineView
import model.CourseItem

class LoopItemBinder(private val host: OfflineCourseHost) : (LoopDirectivesView<*>, Any?, Int, Int) -> Unit {
    override fun invoke(row: LoopDirectivesView<*>, item: Any?, index: Int, size: Int) {
        // The cast throws ClassCastException for null or any non-CourseItem element; index and
        // size are not used.
        val value = item as CourseItem
        row.addOfflineView(ItemAttrBinder(value, host))
    }
}
