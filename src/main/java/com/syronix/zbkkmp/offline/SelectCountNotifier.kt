/*
 * Runs as a row's handle callback: it tallies the selected items in one pass, logging each one,
 * then posts the count and an all-selected flag through the notify module.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.base.BridgeRouter

// Counts the selected items and posts the count to the bottom loading bar.
class SelectCountNotifier internal constructor(private val ctx: OfflinePage2) : (() -> Unit) {
    override fun invoke() {
        var selectCount = 0
        ctx.offlineItems().forEach {
            if (it.selected) {
                selectCount++
                BridgeRouter.logToCurrentPage("tag5 loading hasSelected = " + it.tag)
            }
        }
        val notifyModule = ctx.acquireModule<NotifyModule>("KRNotifyModule")
        val params = JSONObject()
        params.put("selectCount", selectCount)
        // Compares against the full list size, so an empty list reports all selected (0 == 0).
        params.put("hasSelectAll", selectCount == ctx.offlineItems().size)
        notifyModule.postNotify("notifyBottomOfflineLoading", params)
    }
}
