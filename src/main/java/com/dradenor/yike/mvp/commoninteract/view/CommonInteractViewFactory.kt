package com.dradenor.yike.mvp.commoninteract.view

import com.dradenor.yike.mvp.aidetect.view.HandResultView

/** The native view of a common interaction's plugin id; null for ids that have none. */
object CommonInteractViewFactory {
    const val PID_YES_NO = 100
    const val PID_INSERT = 102
    /** The hand-detect results; the tree names no id for them, this one is unused by the others. */
    const val PID_HAND_RESULT = 105

    @JvmStatic
    fun getCommonInteractView(pid: Int): AbsCommonInteractView? = when (pid) {
        PID_YES_NO -> YesNoView()
        PID_INSERT -> InsertView()
        PID_HAND_RESULT -> HandResultView()
        else -> null
    }
}
