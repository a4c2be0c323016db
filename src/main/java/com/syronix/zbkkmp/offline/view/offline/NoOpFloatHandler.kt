/*
 * Float callback with an empty body; unlike the other handlers in this package, it makes no
 * PatchProxy call.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect

object NoOpFloatHandler : (Float) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(it: Float) {}
}
