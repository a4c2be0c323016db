/*
 * Sets a DeleteSelectEvent's select-all and delete handlers to notifiers that post through the
 * host's notify module.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.DeleteSelectEvent

class OfflineEventBinder(private val host: OfflineCourseHost) : (DeleteSelectEvent) -> Unit {
    override fun invoke(event: DeleteSelectEvent) {
        event.handlerSelect = CourseAllClickNotifier(host)
        event.handlerDelete = PageDeleteNotifier(host)
    }
}
