/*
 * Adds one Text child to a ConditionView, styled by OfflinePage's QueuedTextBuilder, and adds
 * nothing when PatchProxy.proxy reports the call as supported.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.Text
import com.syronix.zbkkmp.offline.view.offline.OfflinePage.QueuedTextBuilder

object ConditionalTextBuilder : (ConditionView) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(it: ConditionView) {
        if (!PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 29492, arrayOf<Class<*>>(ConditionView::class.java), Void.TYPE).isSupported) {
            // The Text is created inside the ConditionView, so it belongs to that conditional
            // branch.
            it.Text(QueuedTextBuilder)
        }
    }
}
