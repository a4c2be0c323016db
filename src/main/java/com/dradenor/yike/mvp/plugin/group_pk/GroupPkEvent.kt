package com.dradenor.yike.mvp.plugin.group_pk

import stat.EventReporter

/** Events the group PK reports. */
object GroupPkEvent {
    /** The HUD's collapse button was tapped. */
    const val PK_HUD_COLLAPSE_CLICK = "GROUP_PK_HUD_COLLAPSE_CLICK"

    fun statCollapseClick() {
        EventReporter.report(PK_HUD_COLLAPSE_CLICK)
    }
}
