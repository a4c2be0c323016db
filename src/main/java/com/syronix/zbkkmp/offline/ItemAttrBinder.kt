/*
 * Sets up one OfflineAdapterItem for a course: its attributes come from the CourseItem, then tap
 * handling is attached that reports to the same host.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.offline.OfflineAdapterItem
import model.CourseItem

class ItemAttrBinder(
    private val item: CourseItem,
    private val host: OfflineCourseHost,
) : (OfflineAdapterItem) -> Unit {
    override fun invoke(adapterItem: OfflineAdapterItem) {
        adapterItem.attr(ItemAttr(item))
        adapterItem.event(ItemEventBinder(host))
    }
}
