package com.dradenor.yike.mvp.util

import stat.EventReporter

/** Reports each common interaction signal a student's room shows or closes. */
object InteractShowStat {
    const val INTERACT_SHOW = "YK_INTERACT_SHOW"

    @JvmStatic
    fun statShow(interactId: String, pid: String, opType: Int) {
        EventReporter.report(INTERACT_SHOW, "interact_id", interactId, "interact_type", pid, "optype", opType.toString())
    }
}
