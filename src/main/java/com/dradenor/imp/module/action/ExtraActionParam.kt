/*
 * Extra data passed to an action when it is invoked; dialogType 1 shows a middle dialog.
 */
package com.dradenor.imp.module.action

import com.meituan.robust.ChangeQuickRedirect

data class ExtraActionParam(
    var dialogType: Long = 0,
    var gradeId: String = ""
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
